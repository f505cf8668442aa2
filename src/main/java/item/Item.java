package item;

import channel.BundleResult;
import channel.DataChannel;
import com.huawei.hiresearch.research.ServiceDispatcher;

/**
 * A named item and its data channels.
 */
public final class Item implements BundleResult {
    /** Restores an Item from a Bundle. */
    public static final ServiceDispatcher CREATOR = new ServiceDispatcher(28);

    public final String name;
    public final DataChannel[] channels;

    public Item(String name, DataChannel[] channels) {
        this.name = name;
        this.channels = channels;
    }
}

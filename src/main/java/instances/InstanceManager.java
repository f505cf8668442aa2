package instances;

import io.flutter.plugin.common.BinaryMessenger;

/** The instances known to both sides, the messenger and the codec. */
public class InstanceManager {
    public Object refs;
    public BinaryMessenger messenger;
    public a7.n_2 codec;

    public a7.n_2 createRef() {
        return codec;
    }
}

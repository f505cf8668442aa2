package m5;

import java.util.List;

/** An unmodifiable list over a fixed list of items. */
public class d0_2 extends L_2 {
    private final Object[] items;

    public d0_2(List<Object> items) {
        this.items = items.toArray();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}

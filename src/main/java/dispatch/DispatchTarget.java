package dispatch;

/** Where a dispatched event goes: its index and key. */
public class DispatchTarget {
    public int index;

    public Object key;
}

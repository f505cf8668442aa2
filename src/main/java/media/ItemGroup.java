package media;

/** A group of items. */
public class ItemGroup {
    public int length;
}

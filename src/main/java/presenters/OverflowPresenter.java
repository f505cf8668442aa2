package presenters;

/**
 * Presents the items that do not fit in the bar in an overflow menu.
 */
public interface OverflowPresenter {
    boolean showOverflow();
}

package app.emoji;

/** Told when fonts fail to load. */
public interface FontProvider {
    void onFailed(Throwable error);
}

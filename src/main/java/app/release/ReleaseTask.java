package app.release;

/** A release and whether it finished. */
public class ReleaseTask {
    public boolean released;
}

package app.loader;

/** A loaded result. */
public class LoaderResult {
}

package extractor;

/**
 * Receives the tracks an Extractor finds.
 */
public interface ExtractorOutput {

    TrackOutput track(int id, int type);

    /**
     * Called once every track has been made.
     */
    void endTracks();

    void seekMap(Unseekable seekMap);
}

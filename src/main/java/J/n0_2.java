package J;

/**
 * Analyses camera frames.
 */
public interface n0_2 {
    void analyzeImage(x0_2 imageProxy);
}

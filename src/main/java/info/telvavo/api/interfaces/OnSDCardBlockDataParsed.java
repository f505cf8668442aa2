package info.telvavo.api.interfaces;

/**
 * Told by the splitter about each SD card block read, good or bad.
 */
public interface OnSDCardBlockDataParsed {
    void onBlockRead();

    void onSDCardReadingProblem();
}

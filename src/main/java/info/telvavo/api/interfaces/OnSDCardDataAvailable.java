/*
 * Receives raw SD card bytes along with the source they came from.
 */
package info.telvavo.api.interfaces;

public interface OnSDCardDataAvailable {
    void onSDCardBytesReceived(String source, byte[] data);
}

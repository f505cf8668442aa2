package info.telvavo.api.interfaces;

/**
 * Receives the raw bytes of each command reply and event.
 */
public interface OnBytesReceived {
    void onCommandReplyReceived(byte[] reply);

    void onEventReceived(byte[] event);
}

package info.telvavo.api.interfaces;

import android.os.Parcelable;

/**
 * Receives acquired data: decoded frames, raw samples, and the number of frames lost.
 */
public interface OnDataAvailable {
    void onDataAvailable(Parcelable data);

    void onDataAvailable(String identifier, int sequence, int[] data, int digitalInput);

    void onDataLost(String identifier, int lostFrames);
}

package info.telvavo.api.interfaces;

import info.telvavo.api.PLUXException;

/**
 * Commands of Scoliosis devices: pause and resume the data frame events.
 */
public interface ScoliosisCommands {
    void pauseDataFrameEvents() throws PLUXException;

    void resumeDataFrameEvents() throws PLUXException;
}

package info.telvavo.api.interfaces;

import info.telvavo.api.PLUXException;

/**
 * Commands of BioBrux devices.
 */
public interface BioBruxCommands {
    void getBioBruxState() throws PLUXException;
}

/*
 * Declares commands that set an Actegy channel's gain, filter and current, each with an enabled
 * flag and each able to fail with PLUXException.
 */
package info.telvavo.api.interfaces;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.enums.ActegyCap;
import info.telvavo.api.bioplux.enums.ActegyGain;
import info.telvavo.api.bioplux.enums.ActegyRes;

public interface ActegyCommands {
    public abstract void changeGain(boolean enabled, ActegyGain actegyGain) throws PLUXException;

    public abstract void changeFilter(boolean enabled, ActegyRes res, ActegyCap cap) throws PLUXException;

    public abstract void changeCurrent(boolean enabled, int channel, int current) throws PLUXException;
}

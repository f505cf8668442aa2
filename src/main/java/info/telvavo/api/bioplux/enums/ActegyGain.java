package info.telvavo.api.bioplux.enums;

/**
 * Gain of an Actegy channel; the ordinal is the value sent.
 */
public enum ActegyGain {
    GAIN_1, GAIN_2, GAIN_4, GAIN_8
}

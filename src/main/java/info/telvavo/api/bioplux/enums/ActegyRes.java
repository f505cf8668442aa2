package info.telvavo.api.bioplux.enums;

/**
 * Filter resistor of an Actegy channel; the ordinal is the value sent.
 */
public enum ActegyRes {
    RES_0, RES_1, RES_2, RES_3
}

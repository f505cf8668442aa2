package info.telvavo.api.bioplux.enums;

/**
 * Filter capacitor of an Actegy channel; the ordinal is the value sent.
 */
public enum ActegyCap {
    CAP_0, CAP_1, CAP_2, CAP_3
}

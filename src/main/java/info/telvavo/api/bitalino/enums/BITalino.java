package info.telvavo.api.bitalino.enums;

/**
 * What a BITalino version reply is decoded into: the device properties, or the description.
 */
public enum BITalino {
    PROPERTIES,
    DESCRIPTION
}

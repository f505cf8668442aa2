package com.it_nomads.fluttersecurestorage.ciphers;

/**
 * Marks a cipher factory.
 */
public interface j_2 {
}

package com.ralmetro.ble.libble.v2.impl;

/**
 * Marks the receiver of a characteristic's results.
 */
public interface ResultCallback {
}

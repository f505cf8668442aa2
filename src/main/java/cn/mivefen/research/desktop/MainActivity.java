package cn.mivefen.research.desktop;

import base.DisconnectCallback;

/**
 * Adds no members of its own; all behaviour comes from DisconnectCallback.
 */
public final class MainActivity extends DisconnectCallback {
}

/*
 * Portrait or landscape display orientation, ordinals 0 and 1.
 */
package com.prinera.yovoplugin.common;

public enum EDisplayOrientation {
    _PORTRAIT, _LANDSCAPE
}

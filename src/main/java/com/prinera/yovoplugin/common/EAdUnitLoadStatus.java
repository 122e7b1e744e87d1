/*
 * The load states an ad unit can be in.
 */
package com.prinera.yovoplugin.common;

public enum EAdUnitLoadStatus {
    _NONE, _LOADING, _READY, _SHOWING, _FAILED
}

/*
 * Yes or no; here _YES has ordinal 0, unlike the extras enum.
 */
package com.prinera.yovoplugin.common;

public enum EButtonResponse {
    _YES, _NO
}

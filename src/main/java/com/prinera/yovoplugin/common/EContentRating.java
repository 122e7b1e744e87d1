/*
 * Two content ratings; GetName maps 0 and 1, and other indexes throw.
 */
package com.prinera.yovoplugin.common;

public enum EContentRating {
    _CHILDREN, _ADULT;

    public static EContentRating GetName(int index){
        return values()[index];
    }
}

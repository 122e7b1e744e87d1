/*
 * Six positions, top row then bottom; GetName(1) gives _TOP.
 */
package com.prinera.yovoplugin.common;

public enum EGravity {
    _TOP_LEFT, _TOP, _TOP_RIGHT, _BOTTON_LEFT, _BOTTON, _BOTTON_RIGHT;

    public static EGravity GetName(int index){
        return values()[index];
    }
}

/*
 * Each constant holds the parameter name used in request forms, and GetString returns it: _AD_TYPE
 * gives "AdTypeId".
 */
package com.prinera.yovoplugin.common;

// names of the request parameters
public enum EKeys {
    /**
     * AChannelHttp.Send puts this key first in every form it sends.
     */
    _COMMAND("Command"),
    _BUNDLE("Bundle"),
    _SDK_VERSION_CODE("SdkVersion"),
    _OPERATING_SYSTEM("OperatingSystem"),
    _CLIENT_ID("ClientId"),
    _SESSION_ID("SessionId"),
    _NEW_SESSION("NewSession"),
    _AD_TYPE("AdTypeId"),
    _SECONDS("Seconds"),
    _TAG("Tag"),
    _MESSAGE("Message");

    private final String m_name;

    EKeys(String name){
        m_name = name;
    }

    public static String GetString(EKeys e){
        return e.m_name;
    }
}

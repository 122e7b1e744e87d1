package com.prinera.yovoplugin.common;

// sent as a parameter, so one host can serve several commands
public enum EWwwCommand {
    _EVENT_INSTALL("EventInstall"),
    _EVENT_REWARD("EventReward"),
    _QURATOR_INIT("QuratorInit"),
    _QURATOR_SCENARIO("QuratorScenario"),
    _SESSION_TIME("SessionTime"),
    _CRASH_REPORT("CrashReport"),
    _AD_GET("AdGet");

    private final String m_name;

    EWwwCommand(String name){
        m_name = name;
    }

    public static String GetString(EWwwCommand e){
        return e.m_name;
    }
}

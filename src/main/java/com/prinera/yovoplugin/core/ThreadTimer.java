package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdUnitType;

/**
 * Ticks once a second on ChannelHandler's handler while the game is not paused: counts the
 * active seconds, sends the session time every session period, ends a shown banner and starts the
 * delayed scenario loads.
 */
public class ThreadTimer implements Runnable {
    private static ThreadTimer mc_this;
    private ThreadTimer(){}
    // once: later calls keep the running timer
    public static void Init(int sessionPeriod){
        if(mc_this == null) {
            mc_this = new ThreadTimer();
            mc_this.m_sessionPeriod = sessionPeriod;
            ChannelHandler.getInstance().m_handler.postDelayed(mc_this, 1000);
        }
    }
    public static ThreadTimer getInstance(){
        return mc_this;
    }

    public int m_sessionPeriod = 10;
    private int m_activeSeconds = 0;
    private int m_sessionSeconds = 0;
    private int m_bannerSeconds = 0;
    // seconds to the next scenario load of each ad type, 0 = none
    private final int[] m_scenarioSeconds = new int[3];
    private boolean m_isPause = false;
    private boolean m_isStop = false;

    @Override
    public void run() {
        if(m_isStop) return;
        ChannelHandler.getInstance().m_handler.postDelayed(this, 1000);
        if(m_isPause) return;
        m_activeSeconds++;
        if(++m_sessionSeconds >= m_sessionPeriod) {
            m_sessionSeconds = 0;
            Channels.getInstance().SendSessionTime(m_activeSeconds);
        }
        if(m_bannerSeconds > 0 && --m_bannerSeconds == 0) {
            ChannelHandler.getInstance().m_handler.sendEmptyMessage(ChannelHandler._CODE_BANNER_FINISH);
        }
        for (int type = 0; type < m_scenarioSeconds.length; type++) {
            if(m_scenarioSeconds[type] > 0 && --m_scenarioSeconds[type] == 0) {
                ChannelHandler.getInstance().m_handler.obtainMessage(ChannelHandler._CODE_SCENARIO_LOAD_NEXT, type, 0).sendToTarget();
            }
        }
    }

    public static void ApplicationPause(boolean isPause){
        if(mc_this != null) mc_this.m_isPause = isPause;
    }

    public void Stop(){
        m_isStop = true;
        ChannelHandler.getInstance().m_handler.removeCallbacks(this);
    }

    // the shown banner ends after these seconds; 0 stops it
    public static void BannerStartingTimer(int seconds){
        if(mc_this != null) mc_this.m_bannerSeconds = seconds;
    }

    // the scenario of the type asks for new rules after these seconds
    public void ScenarioLoadNext(EAdUnitType adUnitType, long seconds){
        m_scenarioSeconds[adUnitType.ordinal()] = (int) seconds;
    }

    // active seconds since Init, plus add
    public int GetActiveTimeInSecond(int add){
        return m_activeSeconds + add;
    }
}

/*
 * Callbacks an ad unit sends its owner over its life: cross data, load result, showing, click,
 * reward, close and destroy.
 */
package com.prinera.yovoplugin.common;

// events of an ad unit wrapper
public interface IExampleAdUnit {
    void OnExampleAdUnitCrossData(int _iIntValue, String _sStringValue);
    void OnExampleAdUnitLoaded();
    /**
     * The reason comes with free text for debugging.
     */
    void OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed _eFailReason, String _sDebugString);
    void OnExampleAdUnitShowing();
    void OnExampleAdUnitClicked();
    void OnExampleAdUnitRewarded();
    void OnExampleAdUnitClosed();
    void OnExampleAdUnitDestroy();
}

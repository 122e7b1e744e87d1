/*
 * Abstract base for banner ad wrappers. It holds the load status that subclasses update and the
 * callback they use to report loaded, failed, showing, clicked, closed and destroyed events.
 * Subclasses implement the create, position, load, show, hide and destroy steps.
 */
package com.prinera.yovoplugin.exampleNetworks;

import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;

public abstract class ExampleBanner {
	

    /**
     * Starts at _NONE; subclasses move it to _LOADING, then _READY or _FAILED, then _SHOWING.
     */
    public EAdUnitLoadStatus me_isAdUnitlLoadStatus = EAdUnitLoadStatus._NONE;
    protected IExampleAdUnit m_callback = null;

    public ExampleBanner(IExampleAdUnit _callback){
    	m_callback = _callback;
    	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._NONE;
    }
	
    public abstract  void Create(String _adUnitId, EGravity _eGravity);
    public abstract  void SetGravity(EGravity _eGravity);
    public abstract  void Load(final int _Sessin);
    public abstract  void ShowNext();
    public abstract  void Show(final int _Sessin);
    public abstract  void Hide();
    public abstract  void Destroy();
    public abstract void OnAdDestroy();
}

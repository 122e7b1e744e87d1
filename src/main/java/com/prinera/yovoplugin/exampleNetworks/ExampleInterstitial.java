/*
 * Base for interstitial wrappers, holding the IExampleAdUnit callback and a public load status
 * that starts at _NONE. Subclasses implement Create and Show and may override Load, which does
 * nothing by default.
 */
package com.prinera.yovoplugin.exampleNetworks;

import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.IExampleAdUnit;

public abstract class ExampleInterstitial
{
  protected IExampleAdUnit    m_callback = null;
  public EAdUnitLoadStatus me_isAdUnitlLoadStatus;
  
  
  public ExampleInterstitial( IExampleAdUnit callback )
  {
    m_callback = callback;
    me_isAdUnitlLoadStatus = EAdUnitLoadStatus._NONE;
  }
  
  public abstract void Create( String _adUnitId );
  public         void Load( int _iReserve ) {}
  public abstract void Show( int _iReserve );
}

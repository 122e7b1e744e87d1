/*
 * Adapts the plugin's own YBanner to the ExampleBanner interface. The constructor builds the
 * YBanner for the given network type. Create then registers a listener that forwards YBanner
 * events to the IExampleAdUnit callback and sets me_isAdUnitlLoadStatus on load or failure.
 * SetGravity, ShowNext and Hide post to the UI thread and delegate to the YBanner, while Load sets
 * _LOADING and delegates on the calling thread.
 */
package com.prinera.yovoplugin.exampleNetworks;

import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBanner;

public class ExampleBannerPrineRa extends ExampleBanner
{
  private ExampleBannerPrineRa mc_this = null;
  private YBanner m_banner = null;

  public ExampleBannerPrineRa( IExampleAdUnit _callback, EGravity _eGravity, EAdNetworkType _eNetworkType )
  {
    super( _callback );
    // Built before Create so the listener has something to attach to. Create is given an empty id
    // and does not read it.
    m_banner = new YBanner( _eNetworkType );
    Create( "", _eGravity );
    mc_this = this;
  }

  @Override
  public void Create( final String _adUnitId, final EGravity _eGravity )
  {
		// Each event is passed through, and only load and failure touch this wrapper's status.
		m_banner.AddListener( new IExampleAdUnit()
		{
			public void OnExampleAdUnitCrossData( int _iIntValue, String _sStringValue )
			{	m_callback.OnExampleAdUnitCrossData( _iIntValue, _sStringValue ); }
			// A load or a failure also sets this wrapper's status to ready or failed before it is
			// forwarded.
			public void OnExampleAdUnitLoaded()
			{	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY; m_callback.OnExampleAdUnitLoaded(); }
			public void OnExampleAdUnitFailedToLoad( EAdUnitLoadFailed _eFailReason, String _sDebugString )
			{	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED; m_callback.OnExampleAdUnitFailedToLoad( _eFailReason, _sDebugString ); }
			public void OnExampleAdUnitShowing()
			{ m_callback.OnExampleAdUnitShowing(); }
			public void OnExampleAdUnitClicked()
			{	m_callback.OnExampleAdUnitClicked(); }
			// Rewards are not forwarded.
			public void OnExampleAdUnitRewarded()
			{}
			public void OnExampleAdUnitClosed()
			{ m_callback.OnExampleAdUnitClosed(); }
			public void OnExampleAdUnitDestroy()
			{
				// The channel handler's record of the active YBanner is cleared before the
				// callback is told, so code reacting to the destroy event already sees it as null.
				ChannelHandler.getInstance().mc_yBannerActive = null;
				m_callback.OnExampleAdUnitDestroy();
			}
		});
  }
	
	@Override
	public void SetGravity( final EGravity _eGravity )
	{
	  DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( m_banner != null )
					m_banner.SetGravity( _eGravity );
		  }
	  });
	}

  @Override
  public void Load( int _iReserve )
  {
    // Runs on the calling thread with no null check, relying on m_banner being set in the
    // constructor.
    me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;
    m_banner.Load( _iReserve );
  }
  
  @Override
  public void ShowNext()
  {
    DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( m_banner != null )
				{
					me_isAdUnitlLoadStatus = EAdUnitLoadStatus._SHOWING;
					// The fixed 999 goes to YBanner.Show, while the _iTime given to Show only
					// reaches ThreadTimer.
					m_banner.Show( 999 );
				}
			}
    });
  }

  @Override
  public void Show( int _iTime )
  {
		ThreadTimer.BannerStartingTimer( _iTime );
		ShowNext();
  }

  @Override
  public void Hide()
  {
    DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( m_banner != null )
					m_banner.Hide();
		  }
	  });
  }

	@Override
	public void OnAdDestroy()
	{
		// Forwards straight to the callback on the calling thread.
		m_callback.OnExampleAdUnitDestroy();
	}

  @Override
  public void Destroy() {}
}

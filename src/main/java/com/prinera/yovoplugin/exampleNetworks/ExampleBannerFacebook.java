/*
 * Shows a Facebook Audience Network banner inside a full-width FrameLayout container that is added
 * over the activity content when the object is built and starts hidden. Load replaces any earlier
 * AdView in that container. It reports load, failure and click to the IExampleAdUnit callback and
 * keeps me_isAdUnitlLoadStatus in step. ShowNext, Hide and SetGravity act on the container rather
 * than the AdView. Load, ShowNext, Hide, SetGravity and Destroy post their view work to the UI
 * thread, while Create runs on the caller's thread.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EContentRating;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;

public class ExampleBannerFacebook extends ExampleBanner
{
  private ExampleBannerFacebook mc_this = null;
  /**
   * Parent of the AdView, created once in Create and kept for the life of this object, while the
   * AdView inside it is replaced on each Load.
   */
  FrameLayout m_adViewContainer = null;
  /**
   * Null until the first Load and again after Destroy.
   */
  private AdView m_adView = null;
  private FrameLayout.LayoutParams m_params = null;
  private AdSize m_adSize = AdSize.BANNER_HEIGHT_50;
  private String m_adUnitId = "";
  private EGravity me_gravity;
  
  public ExampleBannerFacebook( IExampleAdUnit callback, String _adUnitId, EGravity _eGravity )
  {
    super( callback );
    m_adUnitId = _adUnitId;
	  me_gravity = _eGravity;
	  // The banner height comes from the device display info: a value of exactly 50 gives
	  // BANNER_HEIGHT_50, and any other value, such as 90 or 60, gives BANNER_HEIGHT_90.
	  m_adSize = ( DevInfo.getInstance().mc_displayInfo._BANNER_HEIGHT == 50 ) ? AdSize.BANNER_HEIGHT_50 : AdSize.BANNER_HEIGHT_90;
	  Create( _adUnitId, _eGravity );
	  mc_this = this;
  }

  @Override
  public void Create(String _adUnitId, EGravity _eGravity )
  {
    // Runs directly on the calling thread and attaches the container at once, set to GONE so
    // nothing shows until ShowNext.
    m_adViewContainer = new FrameLayout( DevInfo.getInstance().m_activity );
    // This params object is kept in m_params and changed in place by SetGravity.
    m_params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );
		m_params.gravity = GetConvertionGravity( _eGravity );
		m_adViewContainer.setVisibility( View.GONE );
		DevInfo.getInstance().m_activity.addContentView( m_adViewContainer, m_params );
  }
	
	/**
	 * Maps EGravity to Android Gravity flags, e.g. _TOP_RIGHT to TOP | RIGHT. Every listed case
	 * assigns, so the -1 start is never returned, any value without a case gives plain BOTTOM, and
	 * a null argument throws NullPointerException at the switch.
	 */
	private int GetConvertionGravity( EGravity _eGravity )
	{
		int iReturnValue = -1;
		switch( _eGravity )
		{
			case _TOP_LEFT:      iReturnValue = Gravity.TOP | Gravity.LEFT; break;
			case _TOP:           iReturnValue = Gravity.TOP | Gravity.CENTER_HORIZONTAL; break;
			case _TOP_RIGHT:     iReturnValue = Gravity.TOP | Gravity.RIGHT; break;
			case _BOTTON_LEFT:   iReturnValue = Gravity.BOTTOM | Gravity.LEFT; break;
			case _BOTTON:        iReturnValue = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; break;
			case _BOTTON_RIGHT:  iReturnValue = Gravity.BOTTOM | Gravity.RIGHT; break;
			default:             iReturnValue = Gravity.BOTTOM; break;
		}

		return iReturnValue;
	}
	
	@Override
	public void SetGravity( final EGravity _eGravity )
	{
		DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				if( m_adViewContainer != null )
				{
					// Setting the mutated m_params again makes the container lay out with the new
					// gravity.
					m_params.gravity = GetConvertionGravity( _eGravity );
					m_adViewContainer.setLayoutParams( m_params );
				}
			}
		});
	}
	
  @Override
  public void Load( int _iReserve )
  {
		DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{		
				// The old banner is destroyed and removed first, so the container holds at most
				// one AdView and each Load starts a fresh request.
				if( m_adView != null )
				{
					m_adView.destroy();
					m_adViewContainer.removeView( m_adView );
					m_adView = null;
				}
					
				m_adView = new AdView( DevInfo.getInstance().m_activity, m_adUnitId, m_adSize ); 

				// Mixed audience is a global SDK setting, and this code only ever turns it on, so
				// once set it stays on for later loads.
				if( DevInfo.getInstance().me_contentRating == EContentRating._CHILDREN )
					AdSettings.setMixedAudience( true );
   
				m_adViewContainer.addView( m_adView );

				// The listener is attached before loadAd is called below.
				m_adView.setAdListener(new AdListener()
				{
					public void onAdLoaded( Ad _ad )
					{
						me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY;
						m_callback.OnExampleAdUnitLoaded();
					}

					public void onError( Ad _ad, AdError _adError )
					{
						me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED;
						// Facebook error codes are first mapped to the plugin's own codes by
						// ConvertionFB, and that mapped value feeds both the name and the text.
						int iFailReason = EAdUnitLoadFailed.ConvertionFB( _adError.getErrorCode() );
						m_callback.OnExampleAdUnitFailedToLoad( EAdUnitLoadFailed.GetName( iFailReason ), EAdUnitLoadFailed.GetString( iFailReason ) );
					}
					
					public void onAdClicked( Ad _ad )
					{
						m_callback.OnExampleAdUnitClicked();
					}
					
					// Impressions are not passed to the callback.
					public void onLoggingImpression( Ad _ad )
					{
					}
				});
				
				// The listener later moves this to _READY or _FAILED.
				me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;
				m_adView.loadAd();		
			}
		});
  }	

  @Override
  public void ShowNext()
  {
    DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
		    if( m_adViewContainer != null )
		    {
			   	// The status is set and the container made visible before the callback fires.
			   	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._SHOWING;
		      m_adViewContainer.setVisibility( View.VISIBLE );
		      
		      m_callback.OnExampleAdUnitShowing();
		    }
			}
    });
  }

  @Override
  public void Show( int _iTime )
  {
		// The shared banner timer starts on the calling thread, before the visibility change is
		// posted.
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
				// Only the container is hidden, and the AdView keeps its ad, so ShowNext can
				// reveal it again without a Load.
				if( m_adViewContainer != null )
		      m_adViewContainer.setVisibility( View.GONE );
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
  public void Destroy()
  {
    DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
				// Releases the AdView but leaves the empty container attached, so a later Load can
				// build a new AdView in it.
				if( m_adView != null )
		    {
		      m_adView.destroy();
		      m_adView = null;
		    }
		  }
	  });
  }
}

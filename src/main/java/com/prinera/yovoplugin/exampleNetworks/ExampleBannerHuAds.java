/*
 * Shows a Huawei Ads banner of fixed 320x50 size over the activity content. Create builds the
 * BannerView on the UI thread and attaches it hidden with the requested gravity. It also wires SDK
 * events to the IExampleAdUnit callback while keeping me_isAdUnitlLoadStatus in step. Every other
 * view method checks m_bannerView for null and does nothing when it is unset, as after Destroy.
 * ShowNext resumes the view and Hide pauses it.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;

public class ExampleBannerHuAds extends ExampleBanner
{
  /**
   * Null before Create's posted work runs and after Destroy.
   */
  private BannerView m_bannerView = null;
	/**
	 * Shared with SetGravity, which changes its gravity in place.
	 */
	private FrameLayout.LayoutParams m_bannerViewLayoutParams = null;

  public ExampleBannerHuAds( IExampleAdUnit callback, String _adUnitId, EGravity _eGravity )
  {
    super( callback );
    Create( _adUnitId, _eGravity );
  }

  @Override
  public void Create( final String _adUnitId, final EGravity _eGravity )
  {
    DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
		{
			public void run()
			{
		    m_bannerView = new BannerView( DevInfo.getInstance().m_activity );
				m_bannerView.setAdId( _adUnitId );
				m_bannerView.setBannerAdSize( BannerAdSize.BANNER_SIZE_320_50 );

				// Wrap content on both axes, so the gravity applied below decides where the banner
				// sits in the content frame.
				m_bannerViewLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
				m_bannerView.setLayoutParams( m_bannerViewLayoutParams );
				DevInfo.getInstance().m_activity.addContentView( m_bannerView, m_bannerViewLayoutParams );
		
				// On the UI thread runOnUiThread runs these at once, so the banner already has its
				// gravity and is hidden before the listener is attached.
				SetGravity( _eGravity );
				Hide();

		    m_bannerView.setAdListener(new AdListener()
				{
					public void onAdLoaded()
					{
						me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY;
						m_callback.OnExampleAdUnitLoaded();
					}
					
					public void onAdFailed( int _iError )
					{
						me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED;
						// The SDK's integer code is passed straight to GetName and GetString, with
						// no ConvertionFB-style mapping.
						m_callback.OnExampleAdUnitFailedToLoad( EAdUnitLoadFailed.GetName( _iError ), EAdUnitLoadFailed.GetString( _iError ) );
					}
					
					public void onAdClicked()
					{
						m_callback.OnExampleAdUnitClicked();
					}
					
					// Opened and leave events are not passed to the callback.
					public void onAdOpened()
					{
					}
					
					public void onAdClosed()
					{
						m_callback.OnExampleAdUnitClosed();
					}
					
					public void onAdLeave()
					{
					}
				});
				
			}// End function _RUN().
		
		});// E N D   runOnUiThread().

	}// E N D   function _CREATE().


	/**
	 * Maps EGravity to Android Gravity flags, e.g. _BOTTON to BOTTOM | CENTER_HORIZONTAL. Any
	 * value without a case gives plain BOTTOM, and a null argument throws NullPointerException at
	 * the switch.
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
				// The params are set again after the change so the view is laid out with the new
				// gravity.
				if( m_bannerView != null )
				{
					m_bannerViewLayoutParams.gravity = GetConvertionGravity( _eGravity );
					m_bannerView.setLayoutParams( m_bannerViewLayoutParams );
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
				// After Destroy the view is null, and the call is dropped without changing the
				// status.
				if( m_bannerView != null )
				{
					me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;
				  // A fresh default AdParam is built for every request.
				  AdParam adParam = new AdParam.Builder().build();
					m_bannerView.loadAd( adParam );
				}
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
		    if( m_bannerView != null )
		    {
			   	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._SHOWING;
		      m_bannerView.setVisibility( View.VISIBLE );
		      // Resume pairs with the pause in Hide.
		      m_bannerView.resume();
		      m_callback.OnExampleAdUnitShowing();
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
				if( m_bannerView != null )
				{
		      // Pause pairs with the resume in ShowNext and is called before the view is hidden.
		      m_bannerView.pause();
		      m_bannerView.setVisibility( View.GONE );
				}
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
		    if( m_bannerView != null )
		    {
		      // The view is destroyed, detached from its parent and cleared, so later calls on
		      // this object find null and do nothing.
		      m_bannerView.destroy();
		      ( (ViewGroup) m_bannerView.getParent() ).removeView( m_bannerView );
		      m_bannerView = null;
		    }
			}
		});
  }
}

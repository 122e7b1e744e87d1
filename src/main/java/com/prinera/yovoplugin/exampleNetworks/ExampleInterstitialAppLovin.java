/*
 * Loads and shows an AppLovin interstitial for a zone id. Load asks the SDK for the next ad of
 * that zone and caches it in m_loadedAd. Show builds a new interstitial dialog for the cached ad
 * and clears the cache when the ad is hidden, so the next Load fetches a new one. Results go to
 * the IExampleAdUnit callback and to me_isAdUnitlLoadStatus, and both Load and Show post their
 * work to the UI thread.
 */
package com.prinera.yovoplugin.exampleNetworks;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;

public class ExampleInterstitialAppLovin extends ExampleInterstitial
{

  private AppLovinInterstitialAdDialog m_interstitial = null;
  /**
   * Holds an ad from a successful load until it is hidden or a failure occurs. Null means there is
   * nothing ready to show.
   */
  private AppLovinAd m_loadedAd   = null;
  private String m_adUnitId = "";

  public ExampleInterstitialAppLovin( IExampleAdUnit callback, String _adUnitId )
  {
    super( callback );
    m_adUnitId = _adUnitId;
    Create( _adUnitId );
  }
  
  @Override   
  public void Create( String _adUnitId ) {}

  @Override
  public void Load( int _iReserve )
  {
			DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
	  	{
				public void run()
				{
				  // A cached ad makes Load a no-op with no callback. This check does not see a
				  // request still in flight, so calling Load again before a result starts a second
				  // request.
				  if( m_loadedAd == null )
			    {
				     me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;

             // An empty zone id skips the SDK and reports failure through OnFailed with a fixed
             // code.
             if( !m_adUnitId.isEmpty() )
				     {
				       AppLovinSdk.getInstance( DevInfo.getInstance().m_activity ).getAdService().loadNextAdForZoneId( m_adUnitId, new AppLovinAdLoadListener()
				       {
				         @Override
				         public void adReceived( AppLovinAd ad )
				         {
				           m_loadedAd = ad;
				           me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY;
				           m_callback.OnExampleAdUnitLoaded();
				         }

				         @Override
				         public void failedToReceiveAd( int _iErrorCode )
				         {
				        	 OnFailed( _iErrorCode );
				         }
				       });
				     }
				     else
				    	 OnFailed( 11111 );
			    }
				}
		});
  }

	
	/**
	 * Shared failure path: it drops any cached ad, so Show does nothing and the next Load tries
	 * again, then sets _FAILED and reports the code's name and text.
	 */
	private void OnFailed( int _iErrorCode )
	{
		m_loadedAd = null;
		me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED;
		m_callback.OnExampleAdUnitFailedToLoad( EAdUnitLoadFailed.GetName( _iErrorCode ), EAdUnitLoadFailed.GetString( _iErrorCode ) );
	}

  @Override
  public void Show( int _iReserve )
  {
	  DevInfo.getInstance().m_activity.runOnUiThread( new Runnable()
  	{
			public void run()
			{
				// Without a cached ad nothing is shown and no callback is made.
				if( m_loadedAd != null )
		    {
			     // A new dialog is created for every show, replacing the earlier one.
			     m_interstitial = null;
			     m_interstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance( DevInfo.getInstance().m_activity ), DevInfo.getInstance().m_activity );

			     m_interstitial.setAdDisplayListener(new AppLovinAdDisplayListener()
			     {
			       @Override
			       public void adDisplayed( AppLovinAd _ad )
			       {
			         m_callback.OnExampleAdUnitShowing();
			       }

			       @Override
			       public void adHidden( AppLovinAd _ad )
			       {
			         // Clearing the cache lets the next Load request a new ad, and closed is
			         // reported before destroy.
			         m_loadedAd = null;
			         m_callback.OnExampleAdUnitClosed();
			         m_callback.OnExampleAdUnitDestroy();  
			       }
			     });
			
			     m_interstitial.setAdClickListener( new AppLovinAdClickListener()
			     {
			       @Override
			       public void adClicked( AppLovinAd _ad )
			       {
			    	   m_callback.OnExampleAdUnitClicked();
			       }
			     });

			     m_interstitial.showAndRender( m_loadedAd );
			   }// E N D   if.
			}// E N D   run().
		});// E N D   runOnUiThread().		
  }// E N D   function _SHOW.
 }// E N D   class.

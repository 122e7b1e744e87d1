/*
 * Wraps an AppLovinAdView as a banner, following the same posted-to-UI-thread pattern as the AdMob
 * wrapper. Creation is skipped for an empty ad unit id, which leaves m_adView null, so Load then
 * reports a failure through OnFailed. Load results arrive through the load listener, hiding is
 * reported as closed, and clicks as clicked. Show starts the banner timer and then shows the view,
 * and Hide pauses it.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;

public class ExampleBannerAppLovin extends ExampleBanner {
	

	private AppLovinAdView			m_adView	 	= null;
	/**
	 * Full-width params reused by SetGravity, so the banner spans the screen width.
	 */
	private FrameLayout.LayoutParams  	m_AdParams 		= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	
	public ExampleBannerAppLovin(IExampleAdUnit _callback, String _adUnitId, EGravity _Gravity) {
		super(_callback);
		Create(_adUnitId, _Gravity);
	}

	public void Create(final String _adUnitId, final EGravity _eGravity) {
		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
			  // An empty id leaves m_adView null, which every other method checks.
			  if (!_adUnitId.isEmpty()){
				  m_adView = new AppLovinAdView( AppLovinAdSize.BANNER, _adUnitId, DevInfo.getInstance().m_activity);
				  ViewGroup ApplovinDefaultLayout = DevInfo.getInstance().m_activity.findViewById(android.R.id.content);
				  ApplovinDefaultLayout.addView(m_adView);
	              m_adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DevInfo.getInstance().mc_displayInfo._BANNER_HEIGHT));
				  // On the UI thread the posted SetGravity runs at once and replaces the
				  // fixed-height params set above with m_AdParams, so the final height is
				  // WRAP_CONTENT.
				  SetGravity(_eGravity);		  
				  Hide();
				  m_adView.setAdLoadListener(new AppLovinAdLoadListener() {
				      @Override 
				      public void adReceived(AppLovinAd ad)
				      { 
						  me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY;
						  m_callback.OnExampleAdUnitLoaded();
				      }
				      @Override 
				      public void failedToReceiveAd(int errorCode)
				      {
				    	  // Failure handling is shared with Load through OnFailed.
				    	  OnFailed(errorCode);
				      }
				  });
				  
				  // adDisplayed sends no callback; showing is reported from ShowNext instead.
				  m_adView.setAdDisplayListener(new AppLovinAdDisplayListener(){
					  @Override
					  public void adDisplayed(AppLovinAd ad) {
		
					  }
					  @Override
					  public void adHidden(AppLovinAd ad) {
						  m_callback.OnExampleAdUnitClosed();
					  }					  
				  });
				  
				  m_adView.setAdClickListener(new AppLovinAdClickListener(){
					  @Override
					  public void adClicked(AppLovinAd ad) {
							m_callback.OnExampleAdUnitClicked();
					  }					  
				  });
			  }
		  }
		});
	}
    /**
     * Marks the unit failed and passes the code's name and message from EAdUnitLoadFailed to the
     * callback.
     */
    private void OnFailed(int _failedID){
        me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED;
        m_callback.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed.GetName(_failedID), EAdUnitLoadFailed.GetString(_failedID));
    }

    /**
     * Same mapping as the AdMob wrapper; for example, _BOTTON gives CENTER_HORIZONTAL|BOTTOM.
     */
    private int GetConvertionGravity(EGravity _egravity) {
        int gravity;
        switch (_egravity) {
            case _BOTTON:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case _BOTTON_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case _BOTTON_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case _TOP:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case _TOP_LEFT:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case _TOP_RIGHT:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            default:
                gravity = Gravity.BOTTOM;
                break;
        }
        return gravity;
    }

    @Override
	public void SetGravity(final EGravity _eGravity){

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  m_AdParams.gravity = GetConvertionGravity(_eGravity);
				  m_adView.setLayoutParams(m_AdParams);
			  }
          }
       });
	}

	@Override
	public void Load(int _Sessin) {

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
			  public void run() {
				  if(m_adView != null){
					  me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;
			          // The outcome arrives through the load listener set in Create, as adReceived
			          // or failedToReceiveAd.
			          m_adView.loadNextAd();
				  }else{
	                  // With no view created, a load failure is reported through OnFailed instead
	                  // of loading.
	                  OnFailed(11111);
				  }
			  }
			});	
	}

	@Override
	public void ShowNext() {

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  me_isAdUnitlLoadStatus = EAdUnitLoadStatus._SHOWING;
				  m_adView.setVisibility(View.VISIBLE);
		          m_adView.resume();
		          m_callback.OnExampleAdUnitShowing();
			  }
          }
      });
	}

	@Override
	public void Show(int _Sessin){
		// Starts the banner timer for the session before making the view visible.
		ThreadTimer.BannerStartingTimer(_Sessin);
		ShowNext();
	}

	@Override
	public void Hide() {

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  // Pauses before hiding; ShowNext resumes the view.
				  m_adView.pause();
				  m_adView.setVisibility(View.GONE);
			  }
          }
      });
	}

    /**
     * Only notifies the callback and does not touch the view.
     */
    public void OnAdDestroy(){
        m_callback.OnExampleAdUnitDestroy();
    }
	@Override
	public void Destroy() {}

}

/*
 * Wraps an AdMob AdView as a banner. The constructor posts creation to the UI thread: the view is
 * added to the activity's content hidden, and a listener updates me_isAdUnitlLoadStatus and
 * forwards AdMob events to the callback. Every later operation is also posted with runOnUiThread
 * and skips its work while m_adView is null. These calls queue behind creation when made from
 * another thread, and run at once when made on the UI thread. The usual order is Load, wait for
 * OnExampleAdUnitLoaded, then Show, with Hide and Destroy afterwards.
 */
package com.prinera.yovoplugin.exampleNetworks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prinera.yovoplugin.PrineRa;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EDisplayOrientation;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.ThreadTimer;

public class ExampleBannerAdmob extends ExampleBanner{
	

	private AdView	m_adView 			= null;
	/**
	 * Shared by Create and SetGravity; only its gravity field is changed before it is applied to
	 * the view.
	 */
	private FrameLayout.LayoutParams m_AdParams 	= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	private ExampleBannerAdmob mc_this 	= null;
	
	
	public ExampleBannerAdmob(IExampleAdUnit _callback, String _adUnitId, EGravity _Gravity) {
		super(_callback);
		Create(_adUnitId, _Gravity);
		mc_this = this;
	}

	public void Create(final String _adUnitId, final EGravity _eGravity){
		
		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
			  m_adView = new AdView(DevInfo.getInstance().m_activity);
			  // Smart banner is the default; fixed BANNER is used only in landscape with
			  // _BANNER_HEIGHT under 51. For example, landscape at 50 gives BANNER, and landscape
			  // at 90 keeps SMART_BANNER.
			  AdSize aSize = AdSize.SMART_BANNER;
			  if ((DevInfo.getInstance().mc_displayInfo._ORIENTATION == EDisplayOrientation._LANDSCAPE)  &&  (DevInfo.getInstance().mc_displayInfo._BANNER_HEIGHT < 51))
				  aSize = AdSize.BANNER;
				  
			  m_adView.setAdSize(aSize);
			  m_adView.setAdUnitId(_adUnitId);
			  m_AdParams.gravity 		= GetConvertionGravity(_eGravity);	 
			  // Overlays the view on the activity content; the Hide right after keeps it invisible
			  // until Show.
			  DevInfo.getInstance().m_activity.addContentView(m_adView, m_AdParams);
			  Hide();
			  m_adView.setAdListener(new AdListener() {
				    @Override
				    public void onAdLoaded() {
				    	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY;
				    	m_callback.OnExampleAdUnitLoaded();
				    }

				    @Override
				    public void onAdFailedToLoad(int error) {
				    	me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED;
						// The AdMob error code is turned into a name and a message through
						// EAdUnitLoadFailed before reaching the callback.
						m_callback.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed.GetName(error), EAdUnitLoadFailed.GetString(error));
				    }

				    @Override
				    public void onAdImpression() {
				      PrineRa.Log(false, false, this.getClass().getName(), "", "onAdImpression");
				    }

				    @Override
				    public void onAdOpened() {
				      PrineRa.Log(false, false, this.getClass().getName(), "", "onAdOpened");
				    }

				    @Override
				    public void onAdLeftApplication() {
						// Leaving the application is reported to the callback as a click.
						m_callback.OnExampleAdUnitClicked();
				    }

				    @Override
				    public void onAdClosed() {
				      m_callback.OnExampleAdUnitClosed();
				    }		  
				  });
            }
        });
	}
    /**
     * Maps EGravity to Android gravity flags; for example, _TOP_RIGHT becomes TOP|RIGHT. Any value
     * without a case falls back to BOTTOM alone.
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
	public void SetGravity(final EGravity _eGravity){
		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  m_AdParams.gravity = GetConvertionGravity(_eGravity);
				  // Setting the params again makes the view lay out with the new gravity.
				  m_adView.setLayoutParams(m_AdParams);
			  }
           }
       });
	}
	@Override
	public void Load(final int _Sessin) {

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  // Set before loadAd; the listener later replaces it with _READY or _FAILED.
				  me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;
				  AdRequest adRequest = new AdRequest.Builder().build();
				  m_adView.loadAd(adRequest);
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
		          // resume undoes the pause done by Hide before the callback reports showing.
		          m_adView.resume();
		          m_callback.OnExampleAdUnitShowing();
			  }
           }
       });
	}

	@Override
	public void Show(final int _Sessin){
		// Starts the banner timer for this session, then shows; calling ShowNext alone makes the
		// view visible without starting the timer.
		ThreadTimer.BannerStartingTimer(_Sessin);
		ShowNext();
	}
	@Override
	public void Hide() {

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  // Pauses the ad view before hiding it, and ShowNext resumes it.
				  m_adView.pause();
				  m_adView.setVisibility(View.GONE);
			  }
          }
     });
	}

    public void OnAdDestroy(){
        // Only notifies the callback; removing the view is done by Destroy.
        m_callback.OnExampleAdUnitDestroy();
    }
	@Override
	public void Destroy() {

		DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
		  public void run() {
		   
			  if(m_adView != null){
				  // Destroys the view, removes it from its parent, then nulls the field so later
				  // calls skip their work.
				  m_adView.destroy();
				  ((ViewGroup) m_adView.getParent()).removeView(m_adView);
				  m_adView = null;
			  }
           }
       });
	}

}

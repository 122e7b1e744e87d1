/*
 * Entry point of the ad plugin. The constructor sets up shared singletons once per process, and
 * the instance methods pass banner, interstitial, reward, network and lifecycle calls on to those
 * singletons. PrineRa holds no instance state, so every instance acts on the same objects. Call
 * order matters: the constructor runs first, OnStart creates the session timer that
 * ApplicationPause checks for and AppQuit stops, and AppQuit ends the process.
 */
package com.prinera.yovoplugin;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.prinera.yovoplugin.adUnit.AdNetworkData;
import com.prinera.yovoplugin.channels.AChannelLoadVIdeo;
import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.IOnClient;
import com.prinera.yovoplugin.core.NotifierAdUnitType;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBannerView;

public class PrineRa
{
	private static boolean m_isCreated = false;

	/**
	 * The tag is class, marker and method joined by underscores, with "???" as the marker when
	 * isWithQuestion is set and "!!!" otherwise; for example ("Ads", "Load") with a question gives
	 * "Ads_???_Load". Only critical messages are sent anywhere, as a crash report through
	 * Channels, and the rest are dropped.
	 */
	public static void Log(boolean isCritical, boolean isWithQuestion, String classname, String method, String msg)
	{
		String title = isWithQuestion ? "???" : "!!!";
		String logTag = classname + "_" + title + "_" + method;

		if(isCritical) Channels.getInstance().SendCrashReport(logTag, msg);
	}

	/**
	 * Writes at error level under the tag "YOVO_J: " plus the class name.
	 */
	private static void Log(String buildType, String className, String msg)
	{
		Log.e("YOVO_J: " + className, msg);
	}

	public PrineRa(
			Activity activity,
		IOnClient client,
		boolean isClientIdUsing,
		boolean isShowRequestPermissionPolicy,
		String yourPolicyLink,
		int language,
		String prineRaAccountId,
		String prineRaToken,
		String packageName,
		int contentRatingIndex,
		boolean isTesting,
		int storeType
	)
	{
		// если запускается второй из адсов то ничего не создаем заново.
		// они уже есть
		if(m_isCreated) return;
		// The flag is static and is set before any setup runs, so every later construction, from
		// any caller, returns at once and reuses what the first one built.
		m_isCreated = true;

		// Setup order: channels, notifier, device info with the caller's settings and the store
		// name looked up from storeType, local database, then channel handler.
		Channels.Init();

		NotifierAdUnitType.getInstance();
		DevInfo.Init(
				activity,
				client,
				isClientIdUsing,
				isShowRequestPermissionPolicy,
				yourPolicyLink,
				language,
				prineRaAccountId,
				prineRaToken,
				packageName,
				contentRatingIndex,
				isTesting,
				EStoreType.GetName(storeType));

		dbLocal.getInstance();

		ChannelHandler.Init();
		// A failure to create the video folder is swallowed, so it cannot abort construction.
		try
		{
			AChannelLoadVIdeo.CreateFolder(activity);
		}
		catch (Exception e)
		{
		}
	}

	private PrineRa()
	{
	}

	public void ScenarioInit(boolean isBanner, boolean isInterstitial, boolean isReward)
	{
		ScenarioBanner.Init(isBanner);
		ScenarioInterstitial.Init(isInterstitial);
		ScenarioReward.Init(isReward);
	}

	public void SetNetworksParams(
			boolean bannerEnabled, boolean interstitialEnabled, boolean isOnStartMl, boolean isOnDismissMl,
			boolean isEula, boolean isStartScreen, boolean isLocalPush, boolean isShowBanner
	)
	{
		AdNetworkData.getInstance().SetParams(bannerEnabled, interstitialEnabled, isOnStartMl, isOnDismissMl, isEula, isStartScreen, isLocalPush, isShowBanner);
	}

	public void AddNetworkAdmob(
			String bannerId,
			String interstitialId,
			String rewardId,
			String nativeId,
			String appId,
			String resume,
			String pause,
			String accessToken,
			String data,
			String cookie
	)
	{
		AdNetworkData.getInstance().AddAdmob(bannerId, interstitialId, rewardId, nativeId, appId, resume, pause, accessToken, data, cookie);
	}

	public void AddNetworkFacebook(
			String bannerId,
			String interstitialId,
			String rewardID,
			String nativeId,
			String appId,
			String appToken,
			String clientToken,
			String accessToken,
			String data,
			String cookie
	)
	{
		AdNetworkData.getInstance().AddFacebook(bannerId, interstitialId, rewardID, nativeId, appId, appToken, clientToken, accessToken, data, cookie);
	}

	public void AddNetworkUnityAds(
			String bannerId,
			String interstitialId,
			String rewardID,
			String nativeId,
			String appId,
			String appToken,
			String clientToken,
			String accessToken,
			String data,
			String cookie
	)
	{
		AdNetworkData.getInstance().AddUnityAds(bannerId, interstitialId, rewardID, nativeId, appId, appToken, clientToken, accessToken, data, cookie);
	}

	public void AddNetworkAppLovin(
			String bannerId,
			String interstitialId,
			String rewardID,
			String nativeId,
			String appId,
			String appToken,
			String clientToken,
			String accessToken,
			String data,
			String cookie
	)
	{
		AdNetworkData.getInstance().AddAppLovin(bannerId, interstitialId, rewardID, nativeId, appId, appToken, clientToken, accessToken, data, cookie);
	}

	public void AddNetworkHuAds(
			String bannerId,
			String interstitialId,
			String rewardID,
			String nativeId,
			String appId,
			String appToken,
			String clientToken,
			String accessToken,
			String data,
			String cookie
	)
	{
		AdNetworkData.getInstance().AddHuAds(bannerId, interstitialId, rewardID, nativeId, appId, appToken, clientToken, accessToken, data, cookie);
	}

	public void CreateBannerXml(
			boolean isAwakeBanner,
			int bannerAlignment,
			boolean isTransBanner,
			String bannerColorBackgroud
	)
	{
		// The int alignment is turned into a gravity name through EGravity.GetName.
		Scenario.m_gravity = EGravity.GetName(bannerAlignment);
		ScenarioBanner.getInstance().m_startAwake = isAwakeBanner;
		// Color.parseColor expects text such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException on text it cannot read.
		YBannerView.Init(isTransBanner, Color.parseColor(bannerColorBackgroud));
		// The background is shown only when the banner scenario is in use and the banner starts
		// awake; if m_adUnitIsUse is false it stays off whatever isAwakeBanner is.
		boolean isShowBanner = ScenarioBanner.getInstance().m_adUnitIsUse ? isAwakeBanner : false;
		YBannerView.getInstance().SetFonStatus(isShowBanner);
	}

// ---------------------------------------------

	public void Start()
	{
		// A client ID is created right away only when ShowRequestPermissionClientID returns false.
		if(!DevInfo.getInstance().ShowRequestPermissionClientID())
		{
			DevInfo.getInstance().CreateID();
		}
	}

	public void OnStart()
	{
		// Creates the timer that ApplicationPause and AppQuit rely on.
		ThreadTimer.Init(dbLocal.getInstance().GetSessionPeriod());

		// запрос q5 для всех типов адов
		Channels.getInstance().SendQuratorInit(EAdUnitType._All, true);
	}

	public void ApplicationPause(boolean isGamePause)
	{
		// Forwards only when ThreadTimer.getInstance() is non-null; the timer is created in
		// OnStart.
		if(ThreadTimer.getInstance() != null)
		{
			ThreadTimer.ApplicationPause(isGamePause);
		}
	}

	// -----------------------------------------------------------
	// функции баннеров

	public void BannerShow()
	{
		ScenarioBanner.getInstance().Show();
		// After Show, the banner background follows whether the banner scenario is in use.
		YBannerView.getInstance().SetFonStatus(ScenarioBanner.getInstance().m_adUnitIsUse);
	}
	public void BannerHide()
	{
		ScenarioBanner.getInstance().Hide();
	}
	public void BannerSetGravity(int alignment)
	{
		ScenarioBanner.getInstance().SetGravity(alignment);
	}
	public void BannerSetBackground(boolean isVisibly)
	{
		YBannerView.getInstance().BannerSetBackground(isVisibly);
	}
	public void BannerSetBackgroundColor(String colorHex)
	{
		YBannerView.getInstance().BannerSetBackgroundColor(Color.parseColor(colorHex));
	}
	public float BannerGetHeight()
	{
		// Height in pixels, as reported by the device's display info.
		return DevInfo.getInstance().mc_displayInfo.GetBannerHeightPixel();
	}

	// -----------------------------------------------------------
	// функции инстера

	// установка периода показа
	public void InterstitialSetPeriodShow(int iPeriod)
	{
		ScenarioInterstitial.getInstance().SetPeriodShow(iPeriod);
	}
	public boolean InterstitialShow()
	{
		return ScenarioInterstitial.getInstance().Show();
	}

	// -------------------------------------------------------------------------------
	// функции рейварда

	public int RewardGetTimeToShowing()
	{
		return ScenarioReward.getInstance().RewardGetTimeToShowing();
	}
	public void RewardShow(boolean isVisibleBackVideo, String rewardTextStart, String rewardTextEnd)
	{
		ScenarioReward.getInstance().Show(isVisibleBackVideo, rewardTextStart, rewardTextEnd);
	}

	// -----------------------------------------------------------------

	public void AppQuit()
	{
		// Channels shut down first, then the timer is stopped without a null check, so OnStart
		// must have run. killProcess ends this process, so nothing after this call executes.
		Channels.AppQuit();
		ThreadTimer.getInstance().Stop();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

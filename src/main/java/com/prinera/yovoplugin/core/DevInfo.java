/*
 * Collects device, app and account details once and drives the start sequence. Init stores the
 * caller's settings, builds the auth query fragment, and reads device properties, connection type
 * and display info. ShowRequestPermissionClientID may show a consent dialog whose answer leads to
 * CreateID. OnClienID receives a client id and a mode, stores the id, then starts the session
 * timer, sends the init request for all ad units and notifies the client. Other classes read the
 * public fields directly.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EButtonResponse;
import com.prinera.yovoplugin.common.EContentRating;
import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.permission.RequestPermission;

public class DevInfo {
    private static DevInfo mc_this;
    private DevInfo(){}
    /**
     * Only the first call builds and initialises the instance; later calls ignore all of their
     * arguments.
     */
    public static void Init(Activity activity, IOnClient onClient, final boolean isClientIdUsing, final boolean isShowRequestPermissionPolicy, final String yourPolicyLink, final int language, final String prineRaAccountId, String prineRaToken, String packageName, int contentRatingIndex, boolean isTesting, EStoreType storeType){
        if(mc_this == null) {
            mc_this = new DevInfo();
            mc_this.InitLocal(
                    activity
                    , onClient
                    , isClientIdUsing
                    , isShowRequestPermissionPolicy
                    , yourPolicyLink
                    , language
                    , prineRaAccountId
                    , prineRaToken
                    , packageName
                    , contentRatingIndex
                    , isTesting
                    , storeType
            );
        }
    }
    public static DevInfo getInstance(){
        return mc_this;
    }

    /**
     * Holds a query fragment of the form "?id=<account>&token=<token>", built in InitLocal; it
     * stays empty until then.
     */
    public String m_auth = "";
    public String _SDK_VERSION_CODE = "0.0.0";
    public String _SDK_VERSION_FULL = "";
    public String _OPERATING_SYSTEM = "";
    /**
     * Placeholder until InitLocal replaces it with the SDK_INT value.
     */
    public String _OPERATING_SYSTEM_VERSION = "-987";
    public String _BUNDLE_CODE = "0";
    public String _LANGUAGE_DEVICE = "EN";
    public String _MAKE = "";
    public String _MODEL = "";
    public String _MAC = "";
    public int _GENDER = 2;
    public int _DEVICE_TYPE = 0;  //0 = phone, 1 = tablet
    /**
     * -1 means no connected network; otherwise it holds the type constant of the active network.
     */
    public int _CONNECTION_TYPE = -1;
    public int _YOB = 0;
    public String _CLIENT_ID = "";
    public boolean _CLIENT_ID_IS_RANDOM = false;
    public String _SESSION_ID = "";


    public Activity m_activity = null;

    public DisplayInfo mc_displayInfo = null;
    /**
     * These defaults last only until InitLocal, which overwrites all of them from its arguments.
     */
    public String m_prineRaAccountId = "5";
    public String m_prineRaToken = "12345678901234567890123456789012";
    public String m_packageName = "com.yovotest.default";
    public EContentRating me_contentRating = EContentRating._CHILDREN;

    public boolean m_isTesting = false;
    public EStoreType me_storeType = EStoreType._GOOGLEPLAY;
    public IOnClient mi_onClient = null;

    public Boolean m_isClienIDUsing = false;

    public void InitLocal(Activity activity,
                          IOnClient onClient,
                          final boolean isClientIdUsing,
                          final boolean isShowRequestPermissionPolicy,
                          final String yourPolicyLink,
                          final int language,
                          final String prineRaAccountId,
                          String prineRaToken,
                          String packageName,
                          int contentRatingIndex,
                          boolean isTesting,
                          EStoreType storeType
    ){
        m_activity = activity;

        mi_onClient = onClient;
        m_isClienIDUsing  = isClientIdUsing;
        // The policy dialog settings go into static fields of RequestPermission, so every dialog
        // created later shares them.
        RequestPermission.m_isShowRequestPermissionPolicy = isShowRequestPermissionPolicy;
        RequestPermission.m_yourPolicyLink = yourPolicyLink;
        RequestPermission.m_language = language;
        m_prineRaAccountId = prineRaAccountId;
        m_prineRaToken = prineRaToken;

        // Example: account "5" and token "abc" give "?id=5&token=abc". The values are joined
        // without URL encoding.
        m_auth = "?id=" + m_prineRaAccountId + "&token=" + m_prineRaToken;

        m_packageName = packageName;
        me_contentRating = EContentRating.GetName(contentRatingIndex);
        m_isTesting = isTesting;
        me_storeType = storeType;

        // The operating-system string is derived from the store type, not read from the device.
        _OPERATING_SYSTEM = EStoreType.GetString(me_storeType);
        _SDK_VERSION_CODE = String.valueOf(BuildConfig.VERSION_CODE);
        // Version name and code are joined with no separator; name "1.2" and code 7 give "1.27".
        _SDK_VERSION_FULL = BuildConfig.VERSION_NAME + _SDK_VERSION_CODE;
        _OPERATING_SYSTEM_VERSION = String.valueOf(Build.VERSION.SDK_INT);
        _MAKE = android.os.Build.BRAND;
        _MODEL = android.os.Build.MODEL;
        _GENDER = 2;
        // A device with any phone radio counts as a phone (0); a device with none counts as a
        // tablet (1).
        _DEVICE_TYPE = (((TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE ? 0 : 1);
        _CONNECTION_TYPE = GetConnectionType();
        _YOB = 0;

        try {
            // versionCode is used below API 28 and getLongVersionCode from API 28 on. Any failure
            // leaves _BUNDLE_CODE at "0".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                _BUNDLE_CODE = String.valueOf(m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0).versionCode);
            } else {
                _BUNDLE_CODE = String.valueOf(m_activity.getPackageManager().getPackageInfo(m_activity.getPackageName(), 0).getLongVersionCode());
            }
        } catch (Exception e){}

        // Must run after m_activity is set, because DisplayInfo is built from the activity.
        ChangeOrientationDevice();

    }



    private int GetConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getType();
        }
        return  -1;
    }

    private void ChangeOrientationDevice(){
        mc_displayInfo = new DisplayInfo(m_activity);
        // The DisplayInfo just built is replaced by whatever SetDevInfo returns.
        mc_displayInfo = mc_displayInfo.SetDevInfo(m_activity);
    }

    /**
     * Returns true only when the dialog is shown. That needs a rating other than children, the
     * policy flag set, and no earlier stored selection. When it returns true, CreateID runs from
     * the dialog callback after any answer; when it returns false, nothing further is started
     * here.
     */
    public boolean ShowRequestPermissionClientID(){
        if(me_contentRating != EContentRating._CHILDREN){
            if(RequestPermission.m_isShowRequestPermissionPolicy){
                if(dbLocal.getInstance().GetRequestPermissionClienID_Selected()) {
                    return false;
                }else {
                    new RequestPermission(new IRequestPermission() {
                        @Override
                        public void OnShowRequestPermissionGAID(EButtonResponse buttonResponse) {
                            switch (buttonResponse) {
                                // Only a yes answer is stored, so any other answer leaves the
                                // selection unset and the dialog can appear on a later call.
                                case _YES:
                                    dbLocal.getInstance().SetRequestPermissionClienID_Selected(true);
                                    break;
                            }
                            CreateID();
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    public void CreateID(){
        // Runs the task on the shared thread pool with the activity as its argument.
        new ClienID(m_isClienIDUsing, me_contentRating).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, m_activity);
    }

    public void OnClienID(String clienID, int mode){



        // A negative mode stores the given id with the random flag off and keeps the value
        // SetClientID returns. Mode 0 leaves _CLIENT_ID unchanged.
        if(mode < 0) {      //збережений ID
            _CLIENT_ID = dbLocal.getInstance().SetClientID(clienID, false);
        }else if(mode > 0) { //випадковий ID

            // A positive mode reuses any stored id and creates and stores a random one only when
            // none exists.
            _CLIENT_ID = dbLocal.getInstance().GetClientID();

            if(_CLIENT_ID.isEmpty()){
                _CLIENT_ID = dbLocal.getInstance().SetClientID(dbLocal.getInstance().ClientIDCreateRND(), true);
            }
        }

        // Start runs for every mode, including 0.
        OnStart();
    }

    private void OnStart(){
        // The timer period comes from local storage. mi_onClient must be non-null by this point.
        ThreadTimer.Init(dbLocal.getInstance().GetSessionPeriod());
        Channels.getInstance().SendQuratorInit(EAdUnitType._All, true);
        mi_onClient.OnStart();
    }
}

/*
 * Keeps the SDK's persistent settings in a private SharedPreferences store named
 * "YovoSharedPreferences", behind a lazily created singleton: session period and ID, the
 * ad-network availability JSON, per-ad-type scenario rule JSON, reward limits and volume, and a
 * client ID. The constructor seeds defaults once for each SDK version, using a marker key. Private
 * *Default setters only stage values on the shared editor, while the public setters also commit
 * them. Getters read straight from SharedPreferences and fall back to fixed values when a key is
 * missing. The first getInstance call needs DevInfo's activity to be set, because the store is
 * opened through it.
 */
package com.prinera.yovoplugin.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.scenario.ScenarioReward;

import java.util.UUID;

public class dbLocal {
        /**
         * Created on the first getInstance call and returned by every later call.
         */
        private static dbLocal mc_this = null;
		private SharedPreferences m_dbRead 	= null;
		/**
		 * One editor is created in the constructor and shared by all setters, so any commit also
		 * flushes values that other methods staged earlier without committing.
		 */
		private SharedPreferences.Editor m_dbWrite	= null;

        public static final String mk_sessionPeriod  	= "SessionPeriod";
        public static final String mk_sessionID 		= "SessionID";
        public static final String mk_adNetworks 		= "AdNetworks";
        public static final String mk_rewardCountPerDayMax       = "RewardedCountPerDayMax";
        public static final String mk_rewardCountShowing24        = "RewardedCountShowing24";
        public static final String mk_rewardMinimumPeriod        = "RewardedMinimumPeriod";
        private static final String mk_cliebtIDLocal        = "mk_cliebtIDLocal";
        public static final String mk_isClienIdUsing        = "mk_isClienIdUsing";

        /**
         * Default network list JSON. It is stored when SetAdNetworkAvailable receives an empty
         * string, and returned by GetAdNetworkAvailable when the key is absent.
         */
        private String mk_adNetworksValue  = "[{\"Id\":0,\"AdTypes\":[0,1,2]},{\"Id\":1,\"AdTypes\":[0,1,2]},{\"Id\":2,\"AdTypes\":[0,1,2]},{\"Id\":3,\"AdTypes\":[0,1,2]},{\"Id\":4,\"AdTypes\":[0,1,2]},{\"Id\":5,\"AdTypes\":[2]},{\"Id\":6,\"AdTypes\":[0,1,2]}]";

		//ScenarioRule
        private String mk_scenarioRules  		= "ScenarioRules_";
        /**
         * Scenario rule keys are built as mk_scenarioRules plus EAdUnitType.GetString of the ad
         * unit, so each ad type gets its own key.
         */
        private String mk_rewardIsSound  		= "mk_rewardIsSound";
        private String mk_rewardFileID  		= "mk_rewardFileID";

        public static dbLocal getInstance(){
            if( mc_this == null )
                mc_this = new dbLocal();
            return mc_this;
        }

		private dbLocal(){
			m_dbRead 	=  DevInfo.getInstance().m_activity.getSharedPreferences("YovoSharedPreferences", Context.MODE_PRIVATE);
			m_dbWrite 	= m_dbRead.edit();
			// defaults are written once per SDK version
			String isInit = "yovo_dbLocal_" + DevInfo.getInstance()._SDK_VERSION_FULL;
			// The marker key contains the full SDK version, so a new version seeds every default
			// again and overwrites stored session, network, rule, reward and volume values; the
			// client ID key is not touched.
			if (!m_dbRead.contains(isInit)){
                m_dbWrite.putBoolean(isInit, true);
                // This setter commits at once, which also persists the marker put on the previous
                // line.
                SetRequestPermissionClienID_Selected(false);
                // 13 is above the minimum of 5, so it is stored unchanged.
                SetSessionPeriodDefault(13);
                SetSessionIDDefault("");
                // An empty string makes SetAdNetworkAvailableDefault store mk_adNetworksValue.
                SetAdNetworkAvailableDefault("");
                SetScenarioRulesDefault(EAdUnitType._BANNER, "{\"AdTypeId\":0,\"Rules\":[{\"Id\":0,\"AdNetworkId\":3,\"Limit\":-1,\"Value\":0,\"ShowTime\":50,\"AdUnitPrice\":2,\"AdBlocks\":null},{\"Id\":0,\"AdNetworkId\":3,\"Limit\":1,\"Value\":0,\"ShowTime\":40,\"AdUnitPrice\":1,\"AdBlocks\":null},{\"Id\":0,\"AdNetworkId\":3,\"Limit\":1,\"Value\":0,\"ShowTime\":30,\"AdUnitPrice\":0,\"AdBlocks\":null}]}");
                SetScenarioRulesDefault(EAdUnitType._INTERSTITIAL, "{\"AdTypeId\":1,\"Rules\":[{\"Id\":0,\"AdNetworkId\":3,\"Limit\":-1,\"Value\":0,\"ShowTime\":3,\"AdUnitPrice\":2,\"AdBlocks\":null},{\"Id\":0,\"AdNetworkId\":3,\"Limit\":1,\"Value\":0,\"ShowTime\":3,\"AdUnitPrice\":1,\"AdBlocks\":null},{\"Id\":0,\"AdNetworkId\":3,\"Limit\":1,\"Value\":0,\"ShowTime\":3,\"AdUnitPrice\":0,\"AdBlocks\":null}]}");
                SetScenarioRulesDefault(EAdUnitType._REWARD, "{\"AdTypeId\":2,\"Rules\":[{\"Id\":0,\"AdNetworkId\":3,\"Limit\":-1,\"Value\":0,\"ShowTime\":30,\"AdUnitPrice\":2,\"AdBlocks\":null},{\"Id\":0,\"AdNetworkId\":3,\"Limit\":1,\"Value\":0,\"ShowTime\":30,\"AdUnitPrice\":1,\"AdBlocks\":null},{\"Id\":0,\"AdNetworkId\":3,\"Limit\":1,\"Value\":0,\"ShowTime\":30,\"AdUnitPrice\":0,\"AdBlocks\":null}]}");
                // The public overload commits, and it also resets
                // ScenarioReward.m_rewardNextShowAvailable to 0.
                SetRewardDataDefault();
                // SetRewardVolume only stages the value; the commit below writes it.
                SetRewardVolume(21);
                m_dbWrite.commit();
			}
        }

        public void SetRequestPermissionClienID_Selected(boolean isYes){
            m_dbWrite.putBoolean(mk_isClienIdUsing, isYes);
            m_dbWrite.commit();
        }
        public boolean GetRequestPermissionClienID_Selected(){
            return m_dbRead.getBoolean(mk_isClienIdUsing, false);
        }

    //SessionPeriod
		private void SetSessionPeriodDefault(int _Second){
			// Clamps to a minimum of 5 seconds: 3 or 0 becomes 5, while 13 stays 13.
			if (_Second <= 5)
				_Second = 5;
			m_dbWrite.putInt(mk_sessionPeriod, _Second);
		}
		public void SetSessionPeriod(int _Second){
			SetSessionPeriodDefault(_Second);
			m_dbWrite.commit();
		}
		public int GetSessionPeriod(){
			// The fallback of 10 applies only when the key is missing; the constructor normally
			// stores 13.
			return m_dbRead.getInt(mk_sessionPeriod, 10);
		}
    //SessionID
		private void SetSessionIDDefault(String _ID){
			m_dbWrite.putString(mk_sessionID, _ID);
		}
		public void SetSessionID(String _ID){
			SetSessionIDDefault(_ID);
			m_dbWrite.commit();
		}
		public String GetSessionID(){
			return m_dbRead.getString(mk_sessionID, "");
		}

    //AdNetworkAvailable
		private void SetAdNetworkAvailableDefault(@NonNull String _Json){
			// An empty JSON string selects the built-in network list instead of storing an empty
			// value.
			if (_Json.isEmpty())
				m_dbWrite.putString(mk_adNetworks, mk_adNetworksValue);
            else
				m_dbWrite.putString(mk_adNetworks, _Json);
		}
		public void SetAdNetworkAvailable(String _Json){
            SetAdNetworkAvailableDefault(_Json);
			m_dbWrite.commit();
		}
		public String GetAdNetworkAvailable(){
			return m_dbRead.getString(mk_adNetworks, mk_adNetworksValue);
		}

		private void SetScenarioRulesDefault(EAdUnitType _AdUnit, @NonNull String _Value){
			// An empty value leaves any rules already stored for that ad type in place rather than
			// clearing them.
			if (_Value.isEmpty())
				return;
			m_dbWrite.putString(mk_scenarioRules + EAdUnitType.GetString(_AdUnit), _Value);
		}
		public String GetScenarioRules(EAdUnitType _AdUnit){
			// Returns "" when no rules are stored for this ad type.
			return m_dbRead.getString(mk_scenarioRules + EAdUnitType.GetString(_AdUnit), "");
		}

        /**
         * Only the daily max, current count and minimum period go to preferences; the next-show
         * time is held in a static field of ScenarioReward and is not persisted.
         */
        private void SetRewardDataDefault(int _rewadPerDayMax, int _rewardePerDayNow, int _rewardMinimumPeriod, int _nextShowAvailable){
                ScenarioReward.m_rewardNextShowAvailable = _nextShowAvailable;
                m_dbWrite.putInt(mk_rewardCountPerDayMax, _rewadPerDayMax);
                m_dbWrite.putInt(mk_rewardCountShowing24, _rewardePerDayNow);
                m_dbWrite.putInt(mk_rewardMinimumPeriod, _rewardMinimumPeriod);
        }
        public void SetRewardDataDefault(){
            // Defaults: -1 daily max (no limit), 0 shown so far, a minimum period of 61, and a
            // next show at 0.
            SetRewardDataDefault(-1, 0, 61, 0);
            m_dbWrite.commit();
        }
		public void SetRewardData(int _rewadPerDayMax, int _rewardePerDayNow, int _rewardMinimumPeriod, int _nextShowAvailable){
			// _nextShowAvailable is relative. It is made absolute by adding ThreadTimer's active
			// time: 30 passed while the active time is 1000 gives 1030.
			SetRewardDataDefault(_rewadPerDayMax, _rewardePerDayNow, _rewardMinimumPeriod, _nextShowAvailable + ThreadTimer.getInstance().GetActiveTimeInSecond(0));
			m_dbWrite.commit();
		}
        // a negative daily maximum means no limit
        public boolean IsRewardAvailable(){
            // Max -1 returns true. Max 5 with count 3 returns true, and with count 5 returns
            // false. A missing count reads as -1, which is below any non-negative max.
            return ( (m_dbRead.getInt(mk_rewardCountPerDayMax, -1) <0)  ||  (m_dbRead.getInt(mk_rewardCountShowing24, -1) < m_dbRead.getInt(mk_rewardCountPerDayMax, -1))  );
        }

    //RewardIsSound
        public void SetRewardVolume(int _0Mute_21Loud){
            // Stages the value only, with no range check; it reaches storage on the next commit by
            // any setter, or through SetRewardVolumeCommit.
            m_dbWrite.putInt(mk_rewardIsSound, _0Mute_21Loud);
        }

		public void SetRewardVolumeCommit(int _0Mute_21Loud){
            SetRewardVolume(_0Mute_21Loud);
			m_dbWrite.commit();
		}
		public int GetRewardVolume(){
			// Returns 21 when the key has never been written.
			return m_dbRead.getInt(mk_rewardIsSound, 21);
		}

        public String GetClientID(){
            // Returns "" both when the key is absent and when an empty string is stored.
            if (m_dbRead.contains(mk_cliebtIDLocal)){
                return m_dbRead.getString(mk_cliebtIDLocal, "");
            }else{
                return "";
            }
        }
        /**
         * When _isKeepExisting is true, the value is written only if the stored one is missing or
         * empty. With "abc" stored, passing "xyz" returns "abc" when keeping and "xyz" when not.
         */
        public String SetClientID(String _clientIDLocal, boolean _isKeepExisting){
            if (!_isKeepExisting){
                    m_dbWrite.putString(mk_cliebtIDLocal, _clientIDLocal);
                    m_dbWrite.commit();
            }else{
                if (m_dbRead.getString(mk_cliebtIDLocal, "").isEmpty()){
                    m_dbWrite.putString(mk_cliebtIDLocal, _clientIDLocal);
                    m_dbWrite.commit();
                }
            }
            return m_dbRead.getString(mk_cliebtIDLocal, "");
        }
        public String ClientIDCreateRND(){
            // Returns a random UUID string without storing it; the caller saves it through
            // SetClientID.
            return UUID.randomUUID().toString();
        }
}

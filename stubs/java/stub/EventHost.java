/*
 * Stand-in for the vendor's event hosts: answers an install event that has its fields, and keeps
 * the reward events it gets, answering each with the client's reward data, computed from its
 * records and the limits in the stand-in's rules file.
 */
package stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EventHost implements VendorServer.Host {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    // client id -> times of its reward events
    private final Map<String, List<Long>> m_rewards = new HashMap<>();

    @Override
    public synchronized byte[] Answer(String path, Map<String, String> params) throws Exception {
        switch (params.getOrDefault("Command", "")) {
            case "EventInstall":
                return VendorServer.Ok(params, "Bundle", "ClientId");
            case "EventReward":
                String client = params.getOrDefault("ClientId", "");
                m_rewards.computeIfAbsent(client, k -> new ArrayList<>()).add(System.currentTimeMillis());
                return VendorServer.Json(RewardData(client).toString());
            default:
                return null;
        }
    }

    // the limits, the rewards of the last day and the seconds to the next one
    synchronized JSONObject RewardData(String client) throws Exception {
        JSONObject limits = new JSONObject(new String(VendorServer.Data("rules.json"), StandardCharsets.UTF_8)).getJSONObject("Reward");
        long now = System.currentTimeMillis();
        List<Long> times = m_rewards.getOrDefault(client, new ArrayList<>());
        times.removeIf(time -> time < now - DAY);
        int period = limits.getInt("MinimumPeriod");
        long next = times.isEmpty() ? 0 : Math.max(0, period - (now - times.get(times.size() - 1)) / 1000);
        return new JSONObject()
                .put("RewardedCountPerDayMax", limits.getInt("PerDayMax"))
                .put("RewardedCountShowing24", times.size())
                .put("RewardedMinimumPeriod", period)
                .put("NextShowAvailable", next);
    }
}

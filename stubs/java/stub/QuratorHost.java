/*
 * Stand-in for the vendor's q5 host: sessions, and the scenario rules from the stand-in's rules
 * file (stubs/resources/stub/rules.json).
 */
package stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class QuratorHost implements VendorServer.Host {
    private final EventHost m_event;
    // client id -> session id
    private final Map<String, String> m_sessions = new HashMap<>();

    QuratorHost(EventHost event) {
        m_event = event;
    }

    @Override
    public synchronized byte[] Answer(String path, Map<String, String> params) throws Exception {
        JSONObject rules = new JSONObject(new String(VendorServer.Data("rules.json"), StandardCharsets.UTF_8));
        String client = params.getOrDefault("ClientId", "");
        switch (params.getOrDefault("Command", "")) {
            case "QuratorInit":
                if ("1".equals(params.get("NewSession")) || !m_sessions.containsKey(client)) {
                    m_sessions.put(client, UUID.randomUUID().toString());
                }
                return VendorServer.Json(new JSONObject()
                        .put("SessionId", m_sessions.get(client))
                        .put("SessionPeriod", rules.getInt("SessionPeriod"))
                        .put("AdNetworks", rules.getJSONArray("AdNetworks"))
                        .put("Reward", m_event.RewardData(client)).toString());
            case "QuratorScenario":
                String type = params.getOrDefault("AdTypeId", "");
                JSONObject scenarios = rules.getJSONObject("Scenarios");
                if (!scenarios.has(type)) return VendorServer.Json("{\"Error\":\"no scenario for " + type + "\"}");
                return VendorServer.Json(new JSONObject().put("AdTypeId", Integer.parseInt(type)).put("Rules", scenarios.getJSONArray(type)).toString());
            default:
                return null;
        }
    }
}

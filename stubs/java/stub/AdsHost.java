/*
 * Stand-in for the vendor's ads and exchange hosts: each asks for the next ad of a type from the
 * stand-in's inventory (stubs/resources/stub/ads.json), in turn for each client; the media host
 * serves the ads' images and video.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class AdsHost implements VendorServer.Host {
    static final String MEDIA = "http://media.vendor.example/";
    // client and ad type -> ads given
    private final Map<String, Integer> m_given = new HashMap<>();

    @Override
    public synchronized byte[] Answer(String path, Map<String, String> params) throws Exception {
        if (!"AdGet".equals(params.get("Command"))) return null;
        JSONObject inventory = new JSONObject(new String(VendorServer.Data("ads.json"), StandardCharsets.UTF_8));
        String type = params.getOrDefault("AdTypeId", "");
        JSONArray ads = inventory.optJSONArray(type);
        if (ads == null || ads.length() == 0) return VendorServer.Json("{\"Error\":\"no fill\"}");
        String key = params.get("ClientId") + "/" + type;
        int given = m_given.merge(key, 1, Integer::sum) - 1;
        JSONObject ad = new JSONObject(ads.getJSONObject(given % ads.length()).toString());
        for (String media : new String[]{"ImagePortrait", "ImageLandscape", "Video"}) {
            if (ad.has(media)) ad.put(media, MEDIA + ad.getString(media));
        }
        return VendorServer.Json(ad.toString());
    }

    // the media host
    static byte[] Media(String path) throws Exception {
        return VendorServer.Data("ads" + path);
    }
}

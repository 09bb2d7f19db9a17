package com.jalnoren.plugins.pao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad system. There is no ad server, so every list comes back empty; what was
 * asked of each kind (list requested, local data handled, recommend ad shown) is kept, and the
 * kind's data reports it.
 */
public class BBAdSystemPao {
    private static final Map<String, JSONObject> KINDS = new HashMap<>();

    /** The kind's data as the server would give it with no ads: {"kind", "ads": []}. */
    public static String getDefaultData(String kind) {
        return kind(kind).toString();
    }

    /** The kind's data with what was asked of it; "" when nothing was. */
    public static String getADData(String kind) {
        JSONObject data = KINDS.get(kind);
        return data == null ? "" : data.toString();
    }

    public static void requestAdList(String type) {
        mark(type, "requested");
    }

    public static void handleLocalData(String type) {
        mark(type, "localHandled");
    }

    public static void showRecommendAd(String type) {
        mark(type, "recommendShown");
    }

    private static synchronized void mark(String kind, String asked) {
        try {
            JSONObject data = KINDS.get(kind);
            KINDS.put(kind, (data == null ? kind(kind) : data).put(asked, true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject kind(String kind) {
        try {
            return new JSONObject().put("kind", kind).put("ads", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.bbmodule.system.route.RouteMessage;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bbmodule.system.route.action.RouteAction;
import com.jalnoren.bbmodule.system.route.action.RouteActionHandler;
import com.jalnoren.utils.BBLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game engine's door into the app: protocol calls and the system functions behind them.
 */
public class PlatformSystem {
    private static final String SCHEME = "jalnoren://";
    private static final Map<String, RouteAction> ROUTES = new HashMap<>();

    static {
        ROUTES.put("system", new RouteActionHandler("system"));
    }

    /**
     * Parses jalnoren://&lt;module&gt;/&lt;action&gt;?&lt;json&gt;, hands the call to the module's
     * route and returns its reply.
     */
    public static synchronized String openProtocol(String url, String type) {
        BBLogUtil.d("openProtocol(" + type + ") " + url);
        if (url == null || !url.startsWith(SCHEME)) {
            return RouteResult.fail("not a protocol url: " + url).toString();
        }
        String rest = url.substring(SCHEME.length());
        int query = rest.indexOf('?');
        String path = query < 0 ? rest : rest.substring(0, query);
        int slash = path.indexOf('/');
        String module = slash < 0 ? path : path.substring(0, slash);
        String action = slash < 0 ? "" : path.substring(slash + 1);
        RouteAction route = ROUTES.get(module);
        if (route == null) {
            return RouteResult.fail("unknown module: " + module).toString();
        }
        JSONObject params;
        try {
            params = query < 0 || query == rest.length() - 1 ? new JSONObject() : new JSONObject(rest.substring(query + 1));
        } catch (JSONException e) {
            return RouteResult.fail("params are not a JSON object: " + rest.substring(query + 1)).toString();
        }
        route.handle(new RouteMessage(action, params));
        String reply = route.getReply();
        return reply != null ? reply : RouteResult.fail("no reply from " + module + "/" + action + " (unknown or silent action)").toString();
    }

    // SHELL: to be written
    public static String getDefaultData(String kind) {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static String getADData(String kind) {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static void requestAdList(String type) {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static void handleLocalData(String type) {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static void showVerify(int kind, String place) {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static String getAge4Umeng() {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static String getAppAge() {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static String getLangGroup() {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static boolean isOpenLocalBox() {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static void openLocalBox() {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static void showParentCenter() {
        throw new UnsupportedOperationException("SHELL");
    }

    // SHELL: to be written
    public static void openWebNavigator(String url, int type) {
        throw new UnsupportedOperationException("SHELL");
    }
}

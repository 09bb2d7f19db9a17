package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.base.webview.PushWebViewActivity;
import com.jalnoren.bbmodule.system.route.RouteMessage;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bbmodule.system.route.action.RouteAction;
import com.jalnoren.bbmodule.system.route.action.RouteActionHandler;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.ParentCenterInsertPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The game engine's door into the app: protocol calls and the system functions behind them.
 */
public class PlatformSystem {
    private static final String SCHEME = "jalnoren://";
    private static final Map<String, RouteAction> ROUTES = new HashMap<>();
    public static final String KEY_AGE_4_UMENG = "AGE_4_UMENG";
    public static final String KEY_APP_AGE = "APP_AGE";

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

    /** The ad system's default data of the kind. */
    public static String getDefaultData(String kind) {
        return BBAdSystemPao.getDefaultData(kind);
    }

    /** The ad system's data of the kind, as loaded so far. */
    public static String getADData(String kind) {
        return BBAdSystemPao.getADData(kind);
    }

    public static void requestAdList(String type) {
        BBAdSystemPao.requestAdList(type);
    }

    public static void handleLocalData(String type) {
        BBAdSystemPao.handleLocalData(type);
    }

    /** Opens the verify puzzle of the kind for the place. */
    public static void showVerify(int kind, String place) {
        VerifyPao.showVerify(kind, 0, place, 0, null);
    }

    /** The child's age as analytics report it, kept on the device ("" until set). */
    public static String getAge4Umeng() {
        return SpUtil.getString(KEY_AGE_4_UMENG, "");
    }

    /** The child's age chosen in the app, kept on the device ("" until set). */
    public static String getAppAge() {
        return SpUtil.getString(KEY_APP_AGE, "");
    }

    /** The device's language. */
    public static String getLangGroup() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isOpenLocalBox() {
        return SpUtil.getBoolean(BoxPao.KEY_OPEN, false);
    }

    public static void openLocalBox() {
        SpUtil.putBoolean(BoxPao.KEY_OPEN, true);
    }

    /** Opens the parent-center screen over the current activity. */
    public static void showParentCenter() {
        ParentCenterInsertPao.showParentCenterInsert();
    }

    /** Opens the web page, upright for type 1, else lying. */
    public static void openWebNavigator(String url, int type) {
        PushWebViewActivity.toActivity(url, type == 1);
    }
}

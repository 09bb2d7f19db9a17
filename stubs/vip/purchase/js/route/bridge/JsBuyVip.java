package vip.purchase.js.route.bridge;

import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.utils.BBLogUtil;

import org.json.JSONObject;

/**
 * Stand-in for the VIP purchase bridge of the game's pages: starts the purchase through billing
 * and logs the answer for the caller's callback.
 */
public class JsBuyVip {
    public void buyVip(String packageId, String callbackName, JSONObject parentCheck) {
        boolean paid = GooglePlayPurchasesPao.INSTANCE.purchase(packageId);
        BBLogUtil.d("buyVip " + packageId + " -> " + callbackName + "(" + (paid ? "paid" : "unpaid") + ")");
    }
}

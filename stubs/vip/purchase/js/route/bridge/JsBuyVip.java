package vip.purchase.js.route.bridge;

// SHELL: to be written
public class JsBuyVip {
    public void buyVip(String packageId, String callbackName, org.json.JSONObject parentCheck) {
        throw new UnsupportedOperationException("SHELL");
    }
}

package com.jalnoren.bbmodule.system.route.action;

import com.jalnoren.bbmodule.system.route.RouteMessage;
import com.jalnoren.bbmodule.system.route.RouteResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the calls of one module. handle keeps the message for the parameter getters; each send
 * sets the one reply of the call.
 */
public abstract class RouteAction {
    protected final String action;
    private RouteMessage message;
    private String reply;

    public RouteAction(String action) {
        this.action = action;
    }

    public void handle(RouteMessage message) {
        this.message = message;
        this.reply = null;
    }

    /** The reply of the last call, or null when it sent none. */
    public String getReply() {
        return reply;
    }

    protected String getString(String key) {
        return message.params.optString(key, "");
    }

    protected boolean getBoolean(String key) {
        return message.params.optBoolean(key);
    }

    protected int optInt(String key, int def) {
        return message.params.optInt(key, def);
    }

    protected boolean optBoolean(String key, boolean def) {
        return message.params.optBoolean(key, def);
    }

    protected String optString(String key, String def) {
        return message.params.has(key) ? message.params.optString(key) : def;
    }

    protected JSONObject getJsonObject(String key) {
        return message.params.optJSONObject(key);
    }

    protected void sendResult(RouteResult result) {
        reply = result.toString();
    }

    protected void sendBoolean(boolean value) {
        sendResult(RouteResult.success(value));
    }

    protected void sendString(String value) {
        sendResult(RouteResult.success(value));
    }

    protected void sendLong(long value) {
        sendResult(RouteResult.success(value));
    }

    /** Sends JSON data as JSON; text that is not a JSON object goes as a string. */
    protected void sendData(String data) {
        Object value = data;
        try {
            if (data != null) {
                value = new JSONObject(data);
            }
        } catch (JSONException ignored) {
        }
        sendResult(RouteResult.success(value));
    }

    /** Sends a state as 1 (on) or 0 (off). */
    protected void sendState(boolean state) {
        sendResult(RouteResult.success(state ? 1 : 0));
    }
}

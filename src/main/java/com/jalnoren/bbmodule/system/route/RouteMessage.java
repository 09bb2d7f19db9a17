package com.jalnoren.bbmodule.system.route;

import org.json.JSONObject;

/**
 * One protocol call: the action of the module and its JSON parameters.
 */
public class RouteMessage {
    public final String action;
    public final JSONObject params;

    public RouteMessage(String action, JSONObject params) {
        this.action = action;
        this.params = params;
    }
}

/*
 * Builds protocol replies through static factories, each of which fixes the code and message, with
 * optional data on success. toString serializes a reply, and that string is what PlatformSystem
 * and RouteAction hand back.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a protocol call, as JSON: {"code": …, "msg": …, "data": …}.
 */
public class RouteResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int PARAM_ERROR = 2;
    public static final int NOT_LOGIN = 3;

    private final int code;
    private final String msg;
    private final Object data;

    private RouteResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static RouteResult success() {
        return success(null);
    }

    public static RouteResult success(Object data) {
        return new RouteResult(SUCCESS, "success", data);
    }

    public static RouteResult fail() {
        return fail("fail");
    }

    public static RouteResult fail(String msg) {
        return new RouteResult(FAIL, msg, null);
    }

    public static RouteResult paramError() {
        return new RouteResult(PARAM_ERROR, "param error", null);
    }

    public static RouteResult notLogin() {
        return new RouteResult(NOT_LOGIN, "not login", null);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // A Java null is turned into JSON null so the data key is always present; put with a
            // null value would drop the key.
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // put rejects a non-finite number such as NaN as data, and that error surfaces here
            // unchecked.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

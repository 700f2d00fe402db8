/*
 * Immutable pair of a code and a message, passed to listeners, with a JSON form for logs and
 * analytics.
 */
package com.cyrevik.mas.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SDK error: a code and a message. Codes in use: -100001 empty app key, -100000 the server
 * could not be reached, -100501 the server answered with an error or a config that cannot be
 * read, -600001 no ad adapters, -600201 show failed, -600202 load failed, -600203 unsupported
 * banner size, -600204 multiple banners not supported, -600205 blocked by capping or pacing.
 */
public class Yodo1MasError {
    private final int code;
    private final String message;

    /**
     * Nothing checks that the code is one of the listed ones.
     */
    public Yodo1MasError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * {"code": n, "message": "..."}; a null message leaves its key out.
     */
    public JSONObject getJsonObject() {
        // For example code -600202 with message "x" gives {"code":-600202,"message":"x"}; if put
        // throws, the exception is printed and the object built so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

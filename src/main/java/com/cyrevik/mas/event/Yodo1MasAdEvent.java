/*
 * Carries one ad callback as a value: an event code, the ad type and, depending on the
 * constructor, a message, an error or a revenue value, and renders it as text or JSON. Each
 * constructor assigns the fields once, and only the revenue constructor sets adValue. Constructors
 * without an error reject CODE_ERROR, while the error constructors accept it only with a non-null
 * error, so an error event always carries one. getMessage falls back to text built from the type
 * and code when no message was given, and both toString and getJSONObject read the message through
 * that fallback.
 */
package com.cyrevik.mas.event;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.ad.Yodo1MasAdValue;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.utils.Yodo1MasBigDecimalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件
 */
public class Yodo1MasAdEvent {
    private static final String TAG = "[Yodo1MasAdvertEvent]";
    /**
     * Only the constructors that take a Yodo1MasError accept this code, and then only with a
     * non-null error.
     */
    public static final int CODE_ERROR = -1;
    public static final int CODE_OPENED = 1001;
    public static final int CODE_CLOSED = 1002;

    /**
     * 广告加载成功
     */
    public static final int CODE_LOADED = 1003;
    /**
     * 广告加载失败
     */
    public static final int CODE_LOAD_FAILED = 1004;
    /**
     * 广告打开失败
     */
    public static final int CODE_OPEN_FAILED = 1005;
    public static final int CODE_REWARD_EARNED = 2001;

    /**
     * 广告收入事件
     */
    public static final int CODE_PAY_REVENUE = 2002;
    private final int code;
    private final Yodo1Mas.AdType type;
    private final String message;
    private final Yodo1MasError error;
    /**
     * Not final because only the revenue constructor assigns it; in every other event it stays
     * null and getJSONObject leaves out the adValue object.
     */
    private Yodo1MasAdValue adValue;


    /**
     * Message and error stay null, so getMessage builds the text from the type and code.
     */
    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type) {
        if (code == CODE_ERROR) {
            throw new IllegalArgumentException("code cannot be CODE_ERROR(-1)");
        }
        this.code = code;
        this.type = type;
        this.message = null;
        this.error = null;
    }

    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type, String message) {
        if (code == CODE_ERROR) {
            throw new IllegalArgumentException("code cannot be CODE_ERROR(-1)");
        } else {
            this.code = code;
            this.type = type;
            this.message = message;
            this.error = null;
        }
    }

    /**
     * Any code is accepted here, but CODE_ERROR needs a non-null error; with any other code the
     * error may be null. The message stays null, so getMessage supplies the default text.
     */
    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type, Yodo1MasError error) {
        if (code == CODE_ERROR && error == null) {
            throw new IllegalArgumentException("error cannot be null");
        }
        this.code = code;
        this.type = type;
        this.message = null;
        this.error = error;
    }

    /**
     * Same error rule as the error-only constructor; a non-null message here replaces the default
     * text from getMessage.
     */
    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type, String message, Yodo1MasError error) {
        if (code == CODE_ERROR && error == null) {
            throw new IllegalArgumentException("error cannot be null");
        } else {
            this.code = code;
            this.type = type;
            this.message = message;
            this.error = error;
        }
    }

    /**
     * 广告收入
     */
    public Yodo1MasAdEvent(int code, Yodo1Mas.AdType type, Yodo1MasAdValue adValue) {
        if (code == CODE_ERROR) {
            throw new IllegalArgumentException("code cannot be CODE_ERROR(-1)");
        }
        this.code = code;
        this.type = type;
        this.message = null;
        this.error = null;
        this.adValue = adValue;
    }

    public int getCode() {
        return this.code;
    }

    public Yodo1MasError getError() {
        return this.error;
    }

    /**
     * Builds a new object on each call holding the type value, the code and the resolved message;
     * the error and adValue keys appear only when those fields are set. When getMessage returns
     * null, org.json's put removes the message key rather than storing null. A JSONException is
     * printed and the partly filled object is still returned.
     */
    public JSONObject getJSONObject() {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("type", this.getType().getValue());
            eventObject.put("code", this.getCode());
            eventObject.put("message", this.getMessage());
            if (this.getError() != null) {
                eventObject.put("error", this.getError().getJsonObject());
            }
            if (this.adValue != null) {
                JSONObject adJson = new JSONObject();
                adJson.put("revenuePrecision",this.adValue.getRevenuePrecision());//收益的精度
                adJson.put("revenue", Yodo1MasBigDecimalUtil.decimalNumberToString(this.adValue.getRevenue()));//广告的收益
                adJson.put("currency",this.adValue.getCurrency());//收益单位 USD EUR CNY....
                adJson.put("networkName",this.adValue.getNetworkName()); // 广告平台的名称
                eventObject.put("adValue", adJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventObject;
    }

    /**
     * A message passed to a constructor always wins. Otherwise the text is the type's enum name
     * plus a suffix, e.g. type name X with CODE_CLOSED gives "X Closed". CODE_LOADED and any code
     * not listed fall through and return null.
     */
    public String getMessage() {
        if (this.message == null) {
            switch (this.getCode()) {
                case CODE_OPENED:
                    return this.type.name() + " Opened";
                case CODE_CLOSED:
                    return this.type.name() + " Closed";
                case CODE_LOAD_FAILED:
                    return this.type.name() + " Load Failed";
                case CODE_OPEN_FAILED:
                    return this.type.name() + " Open Failed";
                case CODE_REWARD_EARNED:
                    return this.type.name() + " Earned";
                case CODE_PAY_REVENUE:
                    return this.type.name() + " Pay Revenue";
                case CODE_ERROR:
                    // Reached only through the error constructors, which require a non-null error
                    // for this code.
                    return this.type.name() + " Error: " + (this.error != null ? this.error.getJsonObject().toString() : "null");
            }
        }

        return this.message;
    }

    public Yodo1Mas.AdType getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Goes through getMessage, so the default text appears when no message was passed; the
        // error and adValue are not included.
        return this.getClass().getSimpleName() + ":{type:" + this.getType().name() + ",code:" + this.getCode() + ",message:" + this.getMessage() + "}";
    }
}

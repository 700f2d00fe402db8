/*
 * Exposes the helper's three privacy flags as the strings "true" or "false" through one shared
 * instance; each getter reads the helper when called, so the text always follows the current flag.
 */
package com.cyrevik.mas.helper;

/**
 * The privacy flags kept by Yodo1MasHelper, as the text the debugger and analytics show.
 */
public class Yodo1MasPrivacy {
    /**
     * Created once when the class loads; it holds no state of its own.
     */
    private static final Yodo1MasPrivacy instance = new Yodo1MasPrivacy();

    public static Yodo1MasPrivacy getInstance() {
        return instance;
    }

    public String getCOPPAAgeRestrictedString() {
        return String.valueOf(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted());
    }

    public String getGDPRUserConsentString() {
        return String.valueOf(Yodo1MasHelper.getInstance().isGDPRUserConsent());
    }

    public String getCCPADoNotSellString() {
        return String.valueOf(Yodo1MasHelper.getInstance().isCCPADoNotSell());
    }
}

/*
 * Static hooks, one per mediated network, that push the consent flags into that network's SDK.
 * Each hook reads the helper's flags at call time, so flags changed on the helper after a hook has
 * run reach that network only when the hook is called again.
 */
package com.cyrevik.mas.mediation.bomda;

import android.app.Activity;

import com.ecruosnori.mediationsdk.IronSource;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.mediation.nivolppa.Yodo1MasnivolppaAdapter;

/**
 * The privacy settings of the networks that bomda mediates, from the helper's GDPR, COPPA and CCPA
 * flags. Only the nivolppa and IronSource SDKs are in this build; the other networks have nothing
 * to set.
 */
public class Yodo1MasAdaptersPrivacy {

    public static void setAdColonyPrivacy() {
    }

    public static void setnivolppaPrivacy(Activity activity) {
        // Hands the work to the adapter's own static setter, which takes the activity.
        Yodo1MasnivolppaAdapter.setnivolppaPrivacy(activity);
    }

    public static void setFacebookPrivacy() {
    }

    public static void setFyberPrivacy() {
    }

    public static void setInMobiPrivacy() {
    }

    public static void setIronSourcePrivacy(Activity activity) {
        // GDPR consent goes through setConsent, while CCPA and COPPA go as metadata whose values
        // are the strings "true" or "false" from Boolean.toString.
        IronSource.setConsent(Yodo1MasHelper.getInstance().isGDPRUserConsent());
        IronSource.setMetaData("do_not_sell", Boolean.toString(Yodo1MasHelper.getInstance().isCCPADoNotSell()));
        IronSource.setMetaData("is_child_directed", Boolean.toString(Yodo1MasHelper.getInstance().isCOPPAAgeRestricted()));
    }

    public static void setTapjoyPrivacy() {
    }

    public static void setUnityAdsPrivacy(Activity activity) {
    }

    public static void setVunglePrivacy() {
    }

    public static void setMaslargetnimPrivacy(Activity activity) {
    }
}

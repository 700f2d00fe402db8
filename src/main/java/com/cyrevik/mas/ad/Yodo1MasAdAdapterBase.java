/*
 * Records one ad's lifecycle as analytics events. Adapter callbacks for open, close, reward, error
 * and paid revenue add entries to the shared impressionMap. trackAdShow, trackAdImpression and
 * trackAdRewardEarned then merge that map with the ad's identity fields into a JSON event for
 * Yodo1MasDataAnalytics.trackEvent. The price type comes from what unitId holds, and it decides
 * how getPrice, getRevenuePrecision, getNetworkName and callbackPayRevenue behave. Each impression
 * event clears impressionMap, so revenue and flags reach an event only if they are put before the
 * call that sends it; callbackPayRevenue must run before the open or close whose event should
 * carry its values.
 */
package com.cyrevik.mas.ad;

import android.text.TextUtils;

import cn.thinkinganalyticsclone.android.crash.NativeHandler;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.Yodo1MasDataAnalytics;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasNetworkPlacement;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.utils.Yodo1MasNetworkNameUtils;
import com.cyrevik.mas.utils.Yodo1MasSettingConfigUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasAdAdapterBase {

    /**
     * Taken from the runtime class, so log lines name the concrete adapter subclass rather than
     * this base class.
     */
    private final String TAG = getClass().getSimpleName();

    public String advertCode;

    public String adSource;

    public String adSourceUnitId;

    public double price;

    public boolean revenueReport;

    public String revenuePrecision;

    /**
     * Default currency copied into every Yodo1MasAdValue built by adValue.
     */
    public String currency = "USD";

    public double revenue;

    public String networkName;

    public String sdkVersion;

    public String mediationVersion;

    public Yodo1Mas.AdType adType;

    public Yodo1MasAdapterBase.AdId unitId;

    public String adNetworkUnitId;

    /**
     * Pending extra properties merged into the next tracked event. trackAdImpression,
     * callbackClose and error code -600202 empty it; show and reward events leave it intact.
     */
    public final HashMap<String, Object> impressionMap = new HashMap<>();

    public String customData;
    public String placement;

    /**
     * Rounds half-up to 8 decimal places. BigDecimal.valueOf works from the double's shortest
     * decimal form, so 0.1 stays 0.1, and 0.000000123456789 becomes 0.00000012.
     */
    private double decimalNumber(double num) {
        BigDecimal bigDecimal = BigDecimal.valueOf(num).setScale(8, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    public void callbackOpen() {
        // Banner and Native send their impression event right after the show event. Other ad types
        // send it from callbackClose, so their impression can carry the adClose and adComplete
        // flags.
        impressionMap.put("adResult", Yodo1MasDataAnalytics.AdResult.SUCCESS.name);
        trackAdShow();
        if (adType == Yodo1Mas.AdType.Banner || adType == Yodo1Mas.AdType.Native){
            trackAdImpression();
        }
    }

    public void callbackClose() {
        impressionMap.put("adClose", true);
        trackAdImpression();
        // Clears the source fields so the next load of this adapter starts without the previous
        // ad's source.
        adSource = "";
        adSourceUnitId = "";
        impressionMap.clear();
    }

    public void callbackClick() {

    }

    public void callbackEarned() {
        // trackAdRewardEarned does not clear the map, so adComplete is also sent with the
        // impression event that callbackClose fires later.
        impressionMap.put("adComplete", true);
        trackAdRewardEarned();
    }

    public void callbackError(Yodo1MasError error, String adError, String adMessage){
        callbackError(error, adError, adMessage, null);
    }
    /**
     * The int forms pass through the overload at 100, where the code is turned into text, e.g. 3
     * becomes "3", before the String form handles it.
     */
    public void callbackError(Yodo1MasError error, int adError, String adMessage){
        callbackError(error, adError, adMessage, null);
    }

    public void callbackError(Yodo1MasError error, int adError, String adMessage, Yodo1MasAdRequestResultInfo adRequestResultInfo){
        callbackError(error, "" + adError, adMessage, adRequestResultInfo);
    }

    public void callbackError(Yodo1MasError error, String adError, String adMessage, Yodo1MasAdRequestResultInfo adRequestResultInfo) {
        // Every error resets the source fields. Code -600202 only discards pending properties.
        // Code -600201 records a failed show with an optional error code and message, then sends
        // both adShow and adImpression, and the latter clears the map. Any other code tracks
        // nothing.
        adSource = "";
        adSourceUnitId = "";
        if (error.getCode() == -600202) {
            impressionMap.clear();
        } else if (error.getCode() == -600201) {
            impressionMap.put("adResult", Yodo1MasDataAnalytics.AdResult.FAIL.name);
            if (!TextUtils.isEmpty(adError)) {
                impressionMap.put("adErrorCode", adError);
            }
            if (!TextUtils.isEmpty(adMessage)) {
                impressionMap.put("adErrorMessage", adMessage);
            }
            trackAdShow();
            trackAdImpression();
        }
    }

    public void callbackLoad(){
        callbackLoad(null);
    }

    public void callbackLoad(Yodo1MasAdRequestResultInfo adRequestResultInfo) {

    }

    public void callbackPayRevenue() {
        // Except for Mediation, the price is read as a per-thousand figure, e.g. 2.5 gives revenue
        // 0.0025. For Mediation, revenue keeps whatever value the field already holds.
        if (getPriceType() != Yodo1MasAdPriceType.Mediation) {
            revenue = getPrice() / 1000.0;
        }
        revenue = decimalNumber(revenue);
        String token = Yodo1MasSettingConfigUtil.getToken(Yodo1MasHelper.getInstance().getApplication());
        // The value returned for the stored token and the rounded revenue replaces revenue and is
        // rounded to 8 places again.
        double yodo1MasBinarcyTokenVerify = NativeHandler.getInstance().yodo1MasBinarcyTokenVerify(token, revenue);
        revenue = decimalNumber(yodo1MasBinarcyTokenVerify);
        networkName = getNetworkName();
        revenuePrecision = getRevenuePrecision();
        // Puts revenue, precision, currency and network name into impressionMap, so the next show
        // or impression event carries them.
        impressionMap.putAll(adValue().getPropertiesMap());
    }

    public void notifyWin(Double winPrice, String winCurrency) {

    }

    public void notifyLoss(Double lossPrice, String lossCurrency, int reason) {

    }

    /**
     * Writes the field as well as returning it. Manual gives publisher_defined, Bidding and
     * ClientBidding give exact, and Auto gives estimated. Mediation and None keep the field's
     * current value. The advertCode literal checked below then overrides any of these with an
     * empty string.
     */
    public String getRevenuePrecision() {

        Yodo1MasAdPriceType priceType = getPriceType();

        if (priceType == Yodo1MasAdPriceType.Mediation) {

        } else if (priceType == Yodo1MasAdPriceType.Manual) {
            revenuePrecision = "publisher_defined";

        } else if (priceType == Yodo1MasAdPriceType.Bidding || priceType == Yodo1MasAdPriceType.ClientBidding) {
            revenuePrecision = "exact";

        } else if (priceType == Yodo1MasAdPriceType.Auto) {
            revenuePrecision = "estimated";
        }

        if (TextUtils.equals(advertCode, "yodo1")) {
            revenuePrecision = "";
        }

        return revenuePrecision;
    }

    /**
     * Only for Mediation with the matching advertCode literal is networkName passed through
     * Yodo1MasNetworkNameUtils and stored back. Every call repeats that mapping on the stored
     * value.
     */
    public String getNetworkName() {

        Yodo1MasAdPriceType priceType = getPriceType();

        if (priceType == Yodo1MasAdPriceType.Mediation && TextUtils.equals(advertCode, "nivolppa")) {
            networkName = Yodo1MasNetworkNameUtils.getNetworkName(networkName);
        }

        return networkName;
    }


    /**
     * Manual pricing uses the placement's configured price. Every other type, including None and
     * Mediation, returns the price field.
     */
    public double getPrice() {

        double placementPrice = 0;

        if (this.unitId != null && this.unitId.object != null && this.unitId.object instanceof Yodo1MasNetworkPlacement) {
            placementPrice = ((Yodo1MasNetworkPlacement) unitId.object).price;
        }

        return getPriceType() != Yodo1MasAdPriceType.Manual ? price : placementPrice;
    }

    /**
     * Gives None when unitId is null, and Mediation when unitId.object is null or not a
     * Yodo1MasNetworkPlacement. Otherwise price_type must be non-null and match one of four exact
     * lowercase strings; any other text, such as "Auto", stays None.
     */
    public Yodo1MasAdPriceType getPriceType() {

        Yodo1MasAdPriceType priceType = Yodo1MasAdPriceType.None;

        if (this.unitId != null) {
            if (this.unitId.object != null && this.unitId.object instanceof Yodo1MasNetworkPlacement) {

                Yodo1MasNetworkPlacement placement = ((Yodo1MasNetworkPlacement) unitId.object);

                if (placement.price_type.equals("auto")) {
                    priceType = Yodo1MasAdPriceType.Auto;
                } else if (placement.price_type.equals("manual")) {
                    priceType = Yodo1MasAdPriceType.Manual;
                } else if (placement.price_type.equals("bidding")) {
                    priceType = Yodo1MasAdPriceType.Bidding;
                } else if (placement.price_type.equals("client bidding")) {
                    priceType = Yodo1MasAdPriceType.ClientBidding;
                }

            } else {
                priceType = Yodo1MasAdPriceType.Mediation;
            }
        }

        return priceType;
    }

    /**
     * Builds a new snapshot each call. Its getRevenuePrecision and getNetworkName calls also
     * update those fields on this adapter.
     */
    public Yodo1MasAdValue adValue() {
        Yodo1MasAdValue adValue = new Yodo1MasAdValue();
        adValue.setCurrency(currency);
        adValue.setRevenue(revenue);
        adValue.setRevenuePrecision(getRevenuePrecision());
        adValue.setNetworkName(getNetworkName());
        return adValue;
    }

    public void trackAdShow() {
        trackEvent(Yodo1MasDataAnalytics.EVENT_AD_SHOW);
    }

    public void trackAdImpression() {
        trackEvent(Yodo1MasDataAnalytics.EVENT_AD_IMPRESSION);
        impressionMap.clear();
    }

    public void trackAdRewardEarned() {
        trackEvent(Yodo1MasDataAnalytics.EVENT_AD_REWARDEARNED);
    }

    /**
     * Without an adType the event is only logged and dropped. The base keys are written first;
     * impressionMap entries follow and replace any base key with the same name; then
     * userIdentifier and customData are added when non-empty. Any JSONException is logged, with
     * the same adImpression wording for every event.
     */
    private void trackEvent(String eventName) {

        if (adType == null) {
            Yodo1MasLog.d(TAG, "Some unexpected errors have occurred");
            return;
        }

        JSONObject properties = new JSONObject();
        // A local copy, so swapping in the default placement never changes the placement field.
        String placement = this.placement;

        if (TextUtils.isEmpty(placement) || placement.equals("default")) {
            placement = adType.getDefaultPlacement();
        }

        try {

            properties.put("adType", adType.getName());
            properties.put("adNetwork", advertCode);
            properties.put("adNetworkVersion", sdkVersion);
            properties.put("adNetworkName", getNetworkName());
            properties.put("adPlacement", placement);

            if (!impressionMap.isEmpty()) {
                for (String key : impressionMap.keySet()) {
                    properties.put(key, impressionMap.get(key));
                }
            }

            String userIdentifier = Yodo1MasHelper.getInstance().getUserIdentifier();
            if (!TextUtils.isEmpty(userIdentifier)) {
                properties.put("userIdentifier", userIdentifier);
            }
            if (!TextUtils.isEmpty(customData)) {
                properties.put("customData", customData);
            }

            // Refreshed from the per-type flag on every event, so the field reflects the most
            // recent tracking call.
            revenueReport = Yodo1MasDataAnalytics.getRevenueReportByAdType(adType);
            properties.put("revenueReport", revenueReport);

            Yodo1MasDataAnalytics.trackEvent(eventName, properties);

        } catch (JSONException exception) {
            Yodo1MasLog.e(TAG, "Track adImpression exception: " + exception.getMessage());
        }
    }

}

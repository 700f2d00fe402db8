/*
 * Shows a diagnostic screen for the ad mediation SDK. onCreate sets up a RecyclerView with the
 * adapter, shows a progress dialog and posts the SDK version and OS to a debug-info endpoint.
 * Whether that request succeeds or fails, loadData builds section and item rows on a background
 * thread from the helper singletons, the server reply and the candidate network list, then hands
 * them to the adapter on the UI thread. Taps come back through the adapter's listener: the
 * integration-status row opens a screen listing the kept networks, and an ad-type row with a
 * mediation name opens that ad type's config screen.
 */
package com.cyrevik.mas.debugger.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrevik.mas.debugger.config.Yodo1MasDebuggerAdsConfigActivity;
import com.cyrevik.mas.debugger.integration.Yodo1MasDebuggerIntegrationActivity;
import com.cyrevik.mas.debugger.integration.items.Yodo1MasDebuggerIntegrationItem;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.Yodo1MasPrivacy;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.network.Yodo1MasNetwork;
import com.cyrevik.mas.utils.RR;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter and the kept network list live for the whole screen, so the tap handler set in
 * onCreate reads whatever loadData last put in them.
 */
public class Yodo1MasDebuggerActivity extends AppCompatActivity {

    private ProgressDialog dialog;

    private final Yodo1MasDebuggerAdapter adapter = new Yodo1MasDebuggerAdapter();
    /**
     * Filled in place by loadData's UI step rather than reassigned, because the field is final and
     * the tap handler reads it only when a tap happens.
     */
    private final ArrayList<Yodo1MasDebuggerIntegrationItem> items = new ArrayList<>();
    /**
     * Parsed reply of the debug-info request. It stays null on a network error, a non-200 code, an
     * empty body or invalid JSON, and loadData then leaves the version icon and IP blank.
     */
    private JSONObject info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Ad Mediation Debugger");

        // The root is inflated without a parent and set as the content view. The list is then
        // looked up through the activity's findViewById.
        View view = LayoutInflater.from(this).inflate(RR.layout(this, "yodo1_mas_debugger_activity"), null);
        setContentView(view);

        // Routes taps by item key. Rows whose key matches neither branch, such as AppKey or GAID,
        // do nothing when tapped.
        adapter.listener = item -> {
            if (Yodo1MasDebuggerItem.KEY_INTEGRATION_STATUS.equals(item.key)) {
                Intent intent = new Intent(this, Yodo1MasDebuggerIntegrationActivity.class);
                // Passes the list field itself, so the next screen gets the networks from the
                // latest loadData run. This requires the integration item type to be Parcelable.
                intent.putParcelableArrayListExtra(Yodo1MasDebuggerIntegrationActivity.KEY_DATA_SOURCE, items);
                startActivity(intent);
            } else if (Yodo1MasDebuggerItem.KEY_AD_REWARDED.equals(item.key)
                    || Yodo1MasDebuggerItem.KEY_AD_INTERSTITIAL.equals(item.key)
                    || Yodo1MasDebuggerItem.KEY_AD_REWARDED_INTERSTITIAL.equals(item.key)
                    || Yodo1MasDebuggerItem.KEY_AD_BANNER.equals(item.key)
                    || Yodo1MasDebuggerItem.KEY_AD_APP_OPEN.equals(item.key)
                    || Yodo1MasDebuggerItem.KEY_AD_NATIVE.equals(item.key)) {
                // Ad rows start with the text "null" and get a mediation name only when the helper
                // returned at least one adapter for that type. For example, a banner row with no
                // banner adapters opens nothing.
                if (!TextUtils.isEmpty(item.value) && !"null".equals(item.value)) {
                    Intent intent = new Intent(this, Yodo1MasDebuggerAdsConfigActivity.class);
                    intent.putExtra(Yodo1MasDebuggerAdsConfigActivity.KEY_AD_TYPE, item.key);
                    intent.putExtra(Yodo1MasDebuggerAdsConfigActivity.KEY_AD_NETWORK, item.value);
                    startActivity(intent);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        RecyclerView recyclerView = findViewById(RR.id(this, "yodo1_mas_debugger_list"));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Stays on screen until loadData has built the rows; it is dismissed on the UI thread
        // there, or in onDestroy if the screen goes first.
        dialog = new ProgressDialog(this);
        dialog.show();

        // The request body is JSON with the SDK version and a fixed OS name. A JSONException here
        // is only printed, and the body is sent with whatever keys were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk_version", Yodo1MasHelper.getInstance().getSdkVersion());
            jsonObject.put("os", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks end in loadData, so the list fills in even when the request fails; only
        // the version icon and the IP row depend on the reply. loadData starts its own thread and
        // posts back through runOnUiThread, so it works from whichever thread calls it.
        Yodo1MasNetwork.getInstance().POST("https://debug-api.example/v1/debug/info", jsonObject.toString(), new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String value, int code, String msg) {
                // Any code other than 200 skips parsing even when a body is present, so a 500 with
                // an error body leaves info null.
                if (code == 200 && !TextUtils.isEmpty(value)) {
                    try {
                        info = new JSONObject(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                loadData();
            }

            @Override
            public void onError(Exception e) {
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds every row into lists of the worker thread's own, then on the UI thread puts them in
     * place of both lists, dismisses the dialog and refreshes the list. The list on screen and the
     * networks a tap passes on thus never change mid-build, and a second call replaces the rows
     * rather than appending to them.
     */
    private void loadData() {
        new Thread(() -> {
            // This local list shadows the field of the same name. The field itself is touched only
            // inside the runOnUiThread task below.
            ArrayList<Yodo1MasDebuggerIntegrationItem> items = new ArrayList<>();

            List<Object> dataSource = new ArrayList<>();
            // App Base Info
            dataSource.add(new Yodo1MasDebuggerSection("App Base Info", null));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_APP_KEY, "AppKey", Yodo1MasHelper.getInstance().getAppKey(), 0, null));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_BUNDLE_ID, "Bundle ID", Yodo1MasUtils.getPackageName(this), 0, null));
            // Stays null, so the row shows no icon, when info is missing, lacks is_lasted or holds
            // a value getBoolean can't read. A true value picks the pass icon and false the warn
            // icon.
            String versionArrow = null;
            if (info != null && info.has("is_lasted")) {
                try {
                    boolean isLatest = info.getBoolean("is_lasted");
                    versionArrow = isLatest ? "yodo1_mas_check_pass" : "yodo1_mas_check_warn";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_APP_VERSION, "App Version", Yodo1MasUtils.getAppVersion(this), 0, versionArrow));
            // Null when there is no reply or no ip key; the adapter then shows the text "null".
            String ip = null;
            if (info != null && info.has("ip")) {
                try {
                    ip = info.getString("ip");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_IP, "IP", ip, 0, null));
            String gaid = Yodo1MasHelper.getInstance().getGaid();
            // A null or empty GAID gets the warn icon, and any other value gets the pass icon.
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_GAID, "GAID", gaid, 0, TextUtils.isEmpty(gaid) ? "yodo1_mas_check_warn" : "yodo1_mas_check_pass"));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_TEST_DEVICE, "Test Device", Yodo1MasHelper.getInstance().isTestDevice() ? "True" : "False", 0, null));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_TEST_MODE, "Test Mode", Yodo1MasHelper.getInstance().isTestMode() ? "On" : "Off", 0, null));

            // SDK Integration
            dataSource.add(new Yodo1MasDebuggerSection("SDK Integration", null));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_MAS_SDK_VERSION, "MAS SDK Version", Yodo1MasHelper.getInstance().getSdkVersion(), 0, "yodo1_mas_check_warn"));

            // Chooses which candidate network list to check. Lite and family builds each have
            // their own list, and any other or empty type falls back to the full list.
            String sdkType = Yodo1MasUtils.getSdkType(getApplicationContext());
            List<Yodo1MasDebuggerIntegrationItem> integrationItems;
            if (!TextUtils.isEmpty(sdkType)) {
                switch (sdkType) {
                    case "mas_gp_lite":
                        integrationItems = Yodo1MasDebuggerIntegrationItem.liteNetworks(this);
                        break;
                    case "mas_gp_family":
                        integrationItems = Yodo1MasDebuggerIntegrationItem.googleNetworks(this);
                        break;
                    default:
                        integrationItems = Yodo1MasDebuggerIntegrationItem.fullNetworks(this);
                }
            } else {
                integrationItems = Yodo1MasDebuggerIntegrationItem.fullNetworks(this);
            }

            // Keep only networks whose adapter is present
            for (Yodo1MasDebuggerIntegrationItem item : integrationItems) {
                if (item.adapterStatusOfYodo1 != Yodo1MasDebuggerIntegrationItem.AdapterStatus.Null) {
                    items.add(item);
                }
            }

            // Integration succeeds only if every kept network has both its SDK and adapter
            boolean integrationStatus = items.size() > 0;
            for (Yodo1MasDebuggerIntegrationItem item : items) {
                if (item.sdkStatus == Yodo1MasDebuggerIntegrationItem.SdkStatus.Null || item.adapterStatusOfYodo1 == Yodo1MasDebuggerIntegrationItem.AdapterStatus.Null) {
                    integrationStatus = false;
                    break;
                }
            }
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_INTEGRATION_STATUS, "Integration Status", integrationStatus ? "Success" : "Fail", 0,
                    integrationStatus ? "yodo1_mas_check_pass" : "yodo1_mas_check_error"));

            Yodo1MasAdBuildConfig adConfig = Yodo1MasHelper.getInstance().getAdBuildConfig();
            // A null build config counts as the privacy dialog being off.
            boolean isEnableUserPrivacyDialog = adConfig != null && adConfig.isEnableUserPrivacyDialog();
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_PRIVACY_DIALOG, "Privacy Dialog", isEnableUserPrivacyDialog ? "On" : "Off", 0, null));
            Yodo1MasHelper.getInstance().isCOPPAAgeRestricted();
            // The three privacy rows show the privacy singleton's string values unchanged and
            // carry no icon.
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_COPPA_VALUE, "COPPA Value", Yodo1MasPrivacy.getInstance().getCOPPAAgeRestrictedString(), 0, null));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_GDPR_VALUE, "GDPR Value", Yodo1MasPrivacy.getInstance().getGDPRUserConsentString(), 0, null));
            dataSource.add(new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_CCPA_VALUE, "CCPA Value", Yodo1MasPrivacy.getInstance().getCCPADoNotSellString(), 0, null));

            // The Ads Config section and its six rows are added only once the helper reports that
            // it is initialised. Before that, the list ends at the privacy rows.
            if (Yodo1MasHelper.getInstance().isInit()) {
                // The header detail reads Test ads only when the device is a test device and test
                // mode is on. Either one alone gives Live ads.
                boolean isTestAd = Yodo1MasHelper.getInstance().isTestDevice() && Yodo1MasHelper.getInstance().isTestMode();
                dataSource.add(new Yodo1MasDebuggerSection("Ads Config", isTestAd ? "Test ads" : "Live ads"));

                // rewarded
                Yodo1MasDebuggerItem rewardedItem = new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_AD_REWARDED, "Rewarded Video", "null", 0, null);
                List<Yodo1MasAdapterBase> rewardedAdapters = Yodo1MasHelper.getInstance().getAdaptersForReward();
                if (rewardedAdapters.size() > 0) {
                    rewardedItem.value = rewardedAdapters.get(0).mediationName;
                    rewardedItem.arrow = "yodo1_mas_arrow_right";
                }
                dataSource.add(rewardedItem);

                // interstitial
                Yodo1MasDebuggerItem interstitialItem = new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_AD_INTERSTITIAL, "Interstitial Video", "null", 0, null);
                List<Yodo1MasAdapterBase> interstitialAdapters = Yodo1MasHelper.getInstance().getAdaptersForInterstitial();
                if (interstitialAdapters.size() > 0) {
                    interstitialItem.value = interstitialAdapters.get(0).mediationName;
                    interstitialItem.arrow = "yodo1_mas_arrow_right";
                }
                dataSource.add(interstitialItem);

                // rewardedInterstitial
                Yodo1MasDebuggerItem rewardedInterstitialItem = new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_AD_REWARDED_INTERSTITIAL, "Rewarded Interstitial", "null", 0, null);
                List<Yodo1MasAdapterBase> rewardedInterstitialAdapters = Yodo1MasHelper.getInstance().getAdaptersForRewardedInterstitial();
                if (rewardedInterstitialAdapters.size() > 0) {
                    rewardedInterstitialItem.value = rewardedInterstitialAdapters.get(0).mediationName;
                    rewardedInterstitialItem.arrow = "yodo1_mas_arrow_right";
                }
                dataSource.add(rewardedInterstitialItem);

                // banner
                Yodo1MasDebuggerItem bannerItem = new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_AD_BANNER, "Banner", "null", 0, null);
                List<Yodo1MasAdapterBase> bannerAdapters = Yodo1MasHelper.getInstance().getAdaptersForBanner();
                if (bannerAdapters.size() > 0) {
                    bannerItem.value = bannerAdapters.get(0).mediationName;
                    bannerItem.arrow = "yodo1_mas_arrow_right";
                }
                dataSource.add(bannerItem);

                // appOpenAd
                Yodo1MasDebuggerItem appOpenItem = new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_AD_APP_OPEN, "App Open", "null", 0, null);
                List<Yodo1MasAdapterBase> appOpenAdapters = Yodo1MasHelper.getInstance().getAdaptersForAppOpenAd();
                if (appOpenAdapters.size() > 0) {
                    appOpenItem.value = appOpenAdapters.get(0).mediationName;
                    appOpenItem.arrow = "yodo1_mas_arrow_right";
                }
                dataSource.add(appOpenItem);

                // native
                Yodo1MasDebuggerItem nativeItem = new Yodo1MasDebuggerItem(Yodo1MasDebuggerItem.KEY_AD_NATIVE, "Native", "null", 0, null);
                List<Yodo1MasAdapterBase> nativeAdapters = Yodo1MasHelper.getInstance().getAdaptersForNative();
                if (nativeAdapters.size() > 0) {
                    nativeItem.value = nativeAdapters.get(0).mediationName;
                    nativeItem.arrow = "yodo1_mas_arrow_right";
                }
                dataSource.add(nativeItem);
            }

            // The RecyclerView reads dataSource through getItemCount and getItemViewType during
            // layout. The swap therefore happens on the UI thread and is followed by
            // notifyDataSetChanged.
            runOnUiThread(() -> {
                this.items.clear();
                this.items.addAll(items);
                adapter.dataSource.clear();
                adapter.dataSource.addAll(dataSource);
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            });
        }).start();
    }
}

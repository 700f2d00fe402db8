package com.cyrevik.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.probe.Yodo1MasProbeAdapter;
import com.cyrevik.mas.reportad.Yodo1MasAdReportHelper;
import com.cyrevik.mas.server.MasServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The core jobs as the engine calls them, against the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class UntiyYodo1MasTest {
    private static final String INIT = "{\"flag\":0";

    @Rule
    public TemporaryFolder configs = new TemporaryFolder();

    private final List<String> messages = new ArrayList<>();
    private MasServer server;
    private ActivityController<Activity> game;

    @Before
    public void setUp() throws IOException {
        Files.copy(new File(MasServer.DEFAULT_FOLDER, "demo-key.json").toPath(), new File(configs.getRoot(), "demo-key.json").toPath());
        server = new MasServer(configs.getRoot(), 0);
        System.setProperty("cyrevik.mas.server", server.url());
        UnityPlayer.sink = (gameObject, method, message) -> messages.add(message);
        game = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
    }

    private String awaitMessage(String start) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : messages) {
                if (message.startsWith(start)) {
                    return message;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }

    private JSONObject initMas(String appKey) throws Exception {
        messages.clear();
        UntiyYodo1Mas.initMas(game.get(), appKey, "Game", "OnMasEvent");
        return new JSONObject(new JSONObject(awaitMessage(INIT)).getString("data"));
    }

    private int initErrorCode(String appKey) throws Exception {
        JSONObject data = initMas(appKey);
        assertEquals(0, data.getInt("success"));
        return new JSONObject(data.getString("error")).getInt("code");
    }

    @Test
    public void initMasWithAKnownKeyAnswersSuccess() throws Exception {
        JSONObject data = initMas("demo-key");

        assertEquals(1, data.getInt("success"));
        assertTrue(Yodo1MasHelper.getInstance().isInit());
        assertTrue(Yodo1MasHelper.getInstance().isTestMode());
    }

    @Test
    public void initMasWithAnEmptyUnknownOrUnreadableConfigAnswersFailure() throws Exception {
        Files.write(new File(configs.getRoot(), "broken-key.json").toPath(), "[1, 2]".getBytes(StandardCharsets.UTF_8));

        assertEquals(-100001, initErrorCode(""));
        assertEquals(-100501, initErrorCode("unknown-key"));
        assertEquals(-100501, initErrorCode("broken-key"));
    }

    @Test
    public void initMasStartsEachConfiguredAdapterWithItsPlacementsAndSkipsMissingOnes() throws Exception {
        Files.write(new File(configs.getRoot(), "probe-key.json").toPath(), ("{\"mediation_list\":["
                + "{\"name\":\"Probe\",\"adapter\":\"probe.Yodo1MasProbeAdapter\",\"app_id\":\"probe-app\"},"
                + "{\"name\":\"Gone\",\"adapter\":\"gone.Yodo1MasGoneAdapter\"}],"
                + "\"ad_network_config\":{\"reward\":{\"placements\":[{\"network\":\"probe\",\"unit_id\":\"reward-1\",\"price\":2,\"price_type\":\"manual\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));

        assertEquals(1, initMas("probe-key").getInt("success"));
        Yodo1MasProbeAdapter adapter = (Yodo1MasProbeAdapter) Yodo1MasHelper.getInstance().getAdapter("probe");
        assertTrue(adapter.isInitSDK());
        assertEquals("Probe", adapter.mediationName);
        assertEquals("probe-app", adapter.initConfig.appId);
        assertEquals("reward-1", adapter.rewardAdIds.get(0).adId);
        assertEquals(Collections.<Yodo1MasAdapterBase>singletonList(adapter), Yodo1MasHelper.getInstance().getAdaptersForReward());
        assertFalse(Yodo1MasHelper.getInstance().getAdaptersForInterstitial().contains(adapter));

        int updates = adapter.privacyUpdates;
        UntiyYodo1Mas.setCOPPA(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(updates + 1, adapter.privacyUpdates);
    }

    @Test
    public void comingBackToTheForegroundSendsStatus1() throws Exception {
        initMas("demo-key");
        // The process lifecycle is driven directly: other tests' activities may be left started.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        messages.clear();

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertEquals("{\"flag\":2,\"data\":\"{\\\"status\\\":1}\"}", awaitMessage("{\"flag\":2"));
    }

    @Test
    public void initMasSendsAgainTheReportsThatFailedToUpload() throws Exception {
        initMas("demo-key");
        server.stop();
        Yodo1MasAdReportHelper.getInstance().sendReport(Yodo1Mas.AdType.Reward.getValue(), 1, "player@mail.example", "black screen",
                new ArrayList<>(), 0);
        server = new MasServer(configs.getRoot(), 0);
        System.setProperty("cyrevik.mas.server", server.url());

        initMas("demo-key");

        for (int i = 0; i < 500 && server.reports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("black screen", new JSONArray(server.reports.get(0)).getJSONObject(0).getString("issue_desc"));
    }

    @Test
    public void privacyFlagsRoundTrip() {
        UntiyYodo1Mas.setCCPA(true);
        UntiyYodo1Mas.setCOPPA(true);
        UntiyYodo1Mas.setGDPR(true);
        assertTrue(UntiyYodo1Mas.isCCPADoNotSell() && UntiyYodo1Mas.isCOPPAAgeRestricted() && UntiyYodo1Mas.isGDPRUserConsent());

        UntiyYodo1Mas.setCCPA(false);
        UntiyYodo1Mas.setCOPPA(false);
        UntiyYodo1Mas.setGDPR(false);
        assertFalse(UntiyYodo1Mas.isCCPADoNotSell() || UntiyYodo1Mas.isCOPPAAgeRestricted() || UntiyYodo1Mas.isGDPRUserConsent());
    }

    @Test
    public void userIdentifierRoundTrips() {
        UntiyYodo1Mas.setUserIdentifier("player-7");

        assertEquals("player-7", UntiyYodo1Mas.getUserIdentifier());
    }

    @Test
    public void setAdBuildConfigIsKept() {
        UntiyYodo1Mas.setAdBuildConfig(game.get(), "{\"enableUserPrivacyDialog\":true,\"privacyPolicyUrl\":\"https://privacy.example/policy\","
                + "\"userPrivacyConfig\":\"{\\\"titleTextColor\\\":\\\"#FFFFFF\\\"}\",\"enableUserMessageingPlatform\":\"DISABLE\"}");

        Yodo1MasAdBuildConfig config = Yodo1MasHelper.getInstance().getAdBuildConfig();
        assertTrue(config.isEnableUserPrivacyDialog());
        assertEquals("https://privacy.example/policy", config.getPrivacyPolicyUrl());
        assertEquals(Yodo1MasAdBuildConfig.UMPState.DISABLE, config.isEnableUserMessageingPlatform());
    }

    @Test
    public void whereTheConsentFlowAppliesInitTakesTheStoredGdprConsent() throws Exception {
        RuntimeEnvironment.setQualifiers("de-rDE");
        UntiyYodo1Mas.setGDPR(false);
        UntiyYodo1Mas.setAdBuildConfig(game.get(), "{\"enableUserMessageingPlatform\":\"ENABLE\"}");
        PreferenceManager.getDefaultSharedPreferences(game.get()).edit().putString("IABTCF_PurposeConsents", "1011").commit();

        initMas("demo-key");

        assertTrue(UntiyYodo1Mas.isGDPRUserConsent());
    }
}

/*
 * Drives the Unity bridge UntiyYodo1Mas through its static entry points under Robolectric, against
 * a MasServer on loopback that serves app-key config files from a temporary folder, and records
 * every message body the bridge sends to the engine through the UnityPlayer sink. Each test starts
 * from a fresh server, activity and message list, calls initMas, then bridge calls, then polls the
 * main looper (awaitMessage, adCodesUntil, indexedCodes) until the expected codes appear. A
 * message is outer JSON whose "flag" the helpers match as 0 for init, 1 for ad events and 2 for
 * status, with a "data" string that holds more JSON. tearDown destroys every ad the shared
 * singletons still hold so that none reaches the next test.
 */
package com.cyrevik.mas;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAd;
import com.cyrevik.mas.banner.Yodo1MasBannerHelper;
import com.cyrevik.mas.helper.Yodo1MasAdConfigCheckHelper;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.mediation.probe.Yodo1MasProbeAdapter;
import com.cyrevik.mas.error.Yodo1MasError;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAd;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdListener;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdView;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reportad.Yodo1MasAdReportHelper;
import com.cyrevik.mas.reward.Yodo1MasRewardAd;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAd;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdListener;
import com.cyrevik.mas.server.MasServer;
import com.cyrevik.mas.utils.Yodo1MasSettingConfigUtil;
import com.cyrevik.mas.utils.Yodo1MasSPUtils;
import com.nivolppa.adview.nivolppaAdView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.Config;

/**
 * The core jobs as the engine calls them, against the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class UntiyYodo1MasTest {
    /**
     * Matched with startsWith against the raw text, so it only finds the init answer while the
     * bridge writes "flag" first and with no space after the colon.
     */
    private static final String INIT = "{\"flag\":0";

    /**
     * A fresh folder per test, so config files that one test writes (probe-key.json,
     * demo-key.settings.json) never reach another.
     */
    @Rule
    public TemporaryFolder configs = new TemporaryFolder();

    /**
     * Message bodies in send order; helpers clear it before a step so that events of an earlier
     * step cannot satisfy a later wait.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Replaced in the middle of the report test; tearDown stops whichever instance is current.
     */
    private MasServer server;
    private ActivityController<Activity> game;

    /**
     * Every test gets the two shipped configs, a new server on a free port, a new resumed activity
     * and a zeroed interstitial history.
     */
    @Before
    public void setUp() throws IOException {
        for (String config : asList("demo-key.json", "empty-unit-key.json")) {
            Files.copy(new File(MasServer.DEFAULT_FOLDER, config).toPath(), new File(configs.getRoot(), config).toPath());
        }
        // Port 0 lets the system pick a free port, so url() must be read after construction.
        server = new MasServer(configs.getRoot(), 0);
        // The tests point the SDK at a server through this property, as the timeout test does with
        // a silent socket; it is set again here because that test leaves it pointing elsewhere.
        System.setProperty("cyrevik.mas.server", server.url());
        // Only the message body is kept; the target game object and method are ignored.
        UnityPlayer.sink = (gameObject, method, message) -> messages.add(message);
        // setup() takes the activity through create, start and resume, so the bridge works with a
        // resumed activity.
        game = Robolectric.buildActivity(Activity.class).setup();
        // The interstitial's played count and time are the SDK's own, kept from test to test.
        Yodo1MasSPUtils.getInstance(game.get()).putInt("YODO1_INTER_PLAYED_NUMBER", 0);
        // With both zeroed, the first show of the capping test is not counted against the
        // one-a-day limit.
        Yodo1MasSPUtils.getInstance(game.get()).putLong("YODO1_INTER_LASTPLAYED_TIMESTAMP", 0);
    }

    @After
    public void tearDown() {
        // The keys are copied first because destroying a banner removes its key from bannerViews,
        // which would break an iteration over the live key set.
        for (String indexId : new ArrayList<>(UntiyYodo1Mas.bannerViews.keySet())) {
            UntiyYodo1Mas.destroyBannerAdV2(game.get(), "{\"indexId\":\"" + indexId + "\"}");
        }
        for (String indexId : new ArrayList<>(UntiyYodo1Mas.nativeViews.keySet())) {
            UntiyYodo1Mas.destroyNativeAd(game.get(), "{\"indexId\":\"" + indexId + "\"}");
        }
        // These singletons live across tests; destroying them drops loaded ads and listeners that
        // would otherwise answer in the next test.
        Yodo1MasInterstitialAd.getInstance().destroy();
        Yodo1MasRewardAd.getInstance().destroy();
        Yodo1MasRewardedInterstitialAd.getInstance().destroy();
        Yodo1MasAppOpenAd.getInstance().destroy();
        // ActivityController needs this order of lifecycle steps.
        game.pause().stop().destroy();
        // Runs delayed main-looper work that the destroys posted before the server goes away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
    }

    /**
     * Up to 1500 rounds of idle plus 10 ms sleep, about 15 s, which covers the ten-second init
     * timeout; each round runs posted callbacks and then scans the whole list, so the earliest
     * matching message wins. Returns null when nothing matched, and callers parse the result
     * directly, so a missing answer ends the test with an exception.
     */
    private String awaitMessage(String start) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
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

    /**
     * Clearing first keeps the answer of an earlier init in the same test from being taken. The
     * data field is a JSON string inside JSON, so it is parsed twice, e.g.
     * {"flag":2,"data":"{\"status\":1}"} gives {"status":1}.
     */
    private JSONObject initMas(String appKey) throws Exception {
        messages.clear();
        UntiyYodo1Mas.initMas(game.get(), appKey, "Game", "OnMasEvent");
        return new JSONObject(new JSONObject(awaitMessage(INIT)).getString("data"));
    }

    /**
     * Asserts failure before reading the code; the error field is again a JSON string, parsed once
     * more.
     */
    private int initErrorCode(String appKey) throws Exception {
        JSONObject data = initMas(appKey);
        assertEquals(0, data.getInt("success"));
        return new JSONObject(data.getString("error")).getInt("code");
    }

    /**
     * The demo-key config also leaves the SDK in test mode, as the last assertion shows.
     */
    @Test
    public void initMasWithAKnownKeyAnswersSuccess() throws Exception {
        JSONObject data = initMas("demo-key");

        assertEquals(1, data.getInt("success"));
        assertTrue(Yodo1MasHelper.getInstance().isInit());
        assertTrue(Yodo1MasHelper.getInstance().isTestMode());
    }

    /**
     * "[1, 2]" is valid JSON but an array, not an object; the test expects it to give the same
     * code as a key with no file, while an empty key gives its own code.
     */
    @Test
    public void initMasWithAnEmptyUnknownOrUnreadableConfigAnswersFailure() throws Exception {
        Files.write(new File(configs.getRoot(), "broken-key.json").toPath(), "[1, 2]".getBytes(StandardCharsets.UTF_8));

        assertEquals(-100001, initErrorCode(""));
        assertEquals(-100501, initErrorCode("unknown-key"));
        assertEquals(-100501, initErrorCode("broken-key"));
    }

    /**
     * The socket accepts connections at the TCP level (backlog 50) but never reads or answers, so
     * the SDK's request hangs until its own timeout and the init answers -100000;
     * try-with-resources closes it after the assertion.
     */
    @Test
    public void initMasWithAServerThatNeverAnswersFailsAtTheTenSecondTimeout() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("cyrevik.mas.server", "http://127.0.0.1:" + silent.getLocalPort());

            assertEquals(-100000, initErrorCode("demo-key"));
        }
    }

    /**
     * The config names the adapter by a path under the mediation package and gives one reward
     * placement on network "probe"; the second list entry names an adapter the test expects to be
     * skipped without failing the init.
     */
    @Test
    public void initMasStartsEachConfiguredAdapterWithItsPlacementsAndSkipsMissingOnes() throws Exception {
        Files.write(new File(configs.getRoot(), "probe-key.json").toPath(), ("{\"mediation_list\":["
                + "{\"name\":\"Probe\",\"adapter\":\"probe.Yodo1MasProbeAdapter\",\"app_id\":\"probe-app\"},"
                + "{\"name\":\"Gone\",\"adapter\":\"gone.Yodo1MasGoneAdapter\"}],"
                + "\"ad_network_config\":{\"reward\":{\"placements\":[{\"network\":\"probe\",\"unit_id\":\"reward-1\",\"price\":2,\"price_type\":\"manual\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));

        assertEquals(1, initMas("probe-key").getInt("success"));
        // The adapter is looked up by the placement's network key "probe", not by its list name
        // "Probe".
        Yodo1MasProbeAdapter adapter = (Yodo1MasProbeAdapter) Yodo1MasHelper.getInstance().getAdapter("probe");
        assertTrue(adapter.isInitSDK());
        assertEquals("Probe", adapter.mediationName);
        assertEquals("probe-app", adapter.initConfig.appId);
        assertEquals("reward-1", adapter.rewardAdIds.get(0).adId);
        // Only reward placements were given, so the probe is the sole reward adapter and is absent
        // from the interstitial list.
        assertEquals(Collections.<Yodo1MasAdapterBase>singletonList(adapter), Yodo1MasHelper.getInstance().getAdaptersForReward());
        assertFalse(Yodo1MasHelper.getInstance().getAdaptersForInterstitial().contains(adapter));

        // Counted relative to the value after init, so any privacy updates made during init do not
        // matter; the change must reach the adapter once, after the main looper runs.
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
        // Stopping first makes the following ON_START a real return to the foreground; messages
        // are cleared after it, so only the status message of the start can match.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        messages.clear();

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);

        // Compared as exact text, escaping included: status 1 inside a data string.
        assertEquals("{\"flag\":2,\"data\":\"{\\\"status\\\":1}\"}", awaitMessage("{\"flag\":2"));
    }

    /**
     * The upload fails because the server is stopped; a new server on a new port and an updated
     * property let the next init send the kept report again.
     */
    @Test
    public void initMasSendsAgainTheReportsThatFailedToUpload() throws Exception {
        initMas("demo-key");
        server.stop();
        // The first argument is the ad type's numeric value; the list is empty.
        Yodo1MasAdReportHelper.getInstance().sendReport(Yodo1Mas.AdType.Reward.getValue(), 1, "player@mail.example", "black screen",
                new ArrayList<>(), 0);
        server = new MasServer(configs.getRoot(), 0);
        System.setProperty("cyrevik.mas.server", server.url());

        initMas("demo-key");

        // The upload happens on other threads, so this polls up to 5 s; each entry of
        // server.reports is a request body holding a JSON array of reports.
        for (int i = 0; i < 500 && server.reports.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("black screen", new JSONArray(server.reports.get(0)).getJSONObject(0).getString("issue_desc"));
    }

    /**
     * Each flag is set both ways, so a value left from an earlier test cannot make either
     * assertion pass.
     */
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

    /**
     * userPrivacyConfig is passed as a JSON string nested in a string value, and the UMP state as
     * the enum's name, read back as UMPState.DISABLE.
     */
    @Test
    public void setAdBuildConfigIsKept() {
        UntiyYodo1Mas.setAdBuildConfig(game.get(), "{\"enableUserPrivacyDialog\":true,\"privacyPolicyUrl\":\"https://privacy.example/policy\","
                + "\"userPrivacyConfig\":\"{\\\"titleTextColor\\\":\\\"#FFFFFF\\\"}\",\"enableUserMessageingPlatform\":\"DISABLE\"}");

        Yodo1MasAdBuildConfig config = Yodo1MasHelper.getInstance().getAdBuildConfig();
        assertTrue(config.isEnableUserPrivacyDialog());
        assertEquals("https://privacy.example/policy", config.getPrivacyPolicyUrl());
        assertEquals(Yodo1MasAdBuildConfig.UMPState.DISABLE, config.isEnableUserMessageingPlatform());
    }

    /**
     * The GDPR consent after an init on a device of the region with the build config's UMP state.
     */
    private boolean gdprAfterInit(String qualifiers, String umpState) throws Exception {
        // Changes the device's language and region for the rest of the test, e.g. "de-rDE" for a
        // German locale in Germany.
        RuntimeEnvironment.setQualifiers(qualifiers);
        // Reset first, so a true result can only come from the init.
        UntiyYodo1Mas.setGDPR(false);
        // Set before the init, since the state must be in place when init decides consent.
        UntiyYodo1Mas.setAdBuildConfig(game.get(), "{\"enableUserMessageingPlatform\":\"" + umpState + "\"}");
        initMas("demo-key");
        return UntiyYodo1Mas.isGDPRUserConsent();
    }

    /**
     * A consent string stored under the IAB TCF key in default shared preferences; with UMP
     * enabled, each of the three regions takes consent from it at init.
     */
    @Test
    public void whereTheConsentFlowAppliesInitTakesTheStoredGdprConsent() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(game.get()).edit().putString("IABTCF_PurposeConsents", "1011").commit();
        assertTrue(gdprAfterInit("de-rDE", "ENABLE"));
        assertTrue(gdprAfterInit("cs-rCZ", "ENABLE"));
        assertTrue(gdprAfterInit("sk-rSK", "ENABLE"));

        // The server's switch decides where the build config leaves UMP unset, not where it disables it.
        Files.write(new File(configs.getRoot(), "demo-key.settings.json").toPath(), "{\"ump_enable\":true}".getBytes(StandardCharsets.UTF_8));
        // This init fetches demo-key.settings.json, whose ump_enable the later inits depend on.
        initMas("demo-key");
        // The settings come by their own request, which may answer after the init.
        for (int i = 0; i < 1500 && !Yodo1MasSettingConfigUtil.isUmpEnableOnServerExist(RuntimeEnvironment.getApplication()); i++) {
            // Idling lets main-looper callbacks of the settings request run while waiting up to
            // about 15 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With UMP unset in the build config, the server's ump_enable turns the consent flow on.
        assertTrue(gdprAfterInit("de-rDE", "NOT_SET"));
        // DISABLE in the build config overrides the server's switch.
        assertFalse(gdprAfterInit("de-rDE", "DISABLE"));
    }

    /**
     * Parses every recorded message, so each must be JSON with a string "data"; keeps the inner
     * data of flag-1 messages whose type equals the AdType's value, in send order.
     */
    private List<JSONObject> adEvents(Yodo1Mas.AdType type) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String message : messages) {
            JSONObject json = new JSONObject(message);
            JSONObject data = new JSONObject(json.getString("data"));
            if (json.getInt("flag") == 1 && data.getInt("type") == type.getValue()) {
                events.add(data);
            }
        }
        return events;
    }

    /**
     * The codes of the ad events of the type, once the last of them is the given code.
     */
    private List<Integer> adCodesUntil(Yodo1Mas.AdType type, int lastCode) throws Exception {
        // Rebuilt from all messages on each pass so the codes stay in send order; ends once the
        // last code equals lastCode or after 500 passes. It never sleeps, so it waits only for
        // main-looper work. For a reward show sending 1001, 2001, 1002 it stops at 1002.
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < 500 && (codes.isEmpty() || codes.get(codes.size() - 1) != lastCode); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            codes.clear();
            for (JSONObject event : adEvents(type)) {
                codes.add(event.getInt("code"));
            }
        }
        return codes;
    }

    /**
     * A full-screen job through the bridge: init demo-key, load, show, destroy. Returns the codes
     * that the show sent.
     */
    private List<Integer> loadShowDestroy(Yodo1Mas.AdType type, BiConsumer<Activity, String> load, BooleanSupplier isLoaded,
                                          BiConsumer<Activity, String> show, BiConsumer<Activity, String> destroy) throws Exception {
        // The init clears messages, so the first event of the type comes from this load.
        initMas("demo-key");
        load.accept(game.get(), "{}");
        // A load must send 1003 as its first event of the type, and the ad must then report itself
        // loaded.
        assertEquals(1003, (int) adCodesUntil(type, 1003).get(0));
        assertTrue(isLoaded.getAsBoolean());

        // Cleared so the returned codes are only those of the show.
        messages.clear();
        show.accept(game.get(), "{\"adPlacement\":\"level_end\",\"customData\":\"c-1\"}");
        List<Integer> codes = adCodesUntil(type, 1002);

        destroy.accept(game.get(), "{}");
        // Lets the destroy's posted work finish before the loaded check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isLoaded.getAsBoolean());
        return codes;
    }

    /**
     * The interstitial show sends 1001 then 1002 with no 2001, unlike the rewarded kinds below.
     */
    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        assertEquals(asList(1001, 1002), loadShowDestroy(Yodo1Mas.AdType.Interstitial, UntiyYodo1Mas::loadInterstitialAdV2,
                UntiyYodo1Mas::isInterstitialAdLoadedV2, UntiyYodo1Mas::showInterstitialAdV2, UntiyYodo1Mas::destroyInterstitialAdV2));
    }

    /**
     * The rewarded video sends 2001 between 1001 and 1002.
     */
    @Test
    public void rewardedVideoLoadsShowsEarnsAndCloses() throws Exception {
        assertEquals(asList(1001, 2001, 1002), loadShowDestroy(Yodo1Mas.AdType.Reward, UntiyYodo1Mas::loadRewardAdV2,
                UntiyYodo1Mas::isRewardedAdLoadedV2, UntiyYodo1Mas::showRewardAdV2, UntiyYodo1Mas::destroyRewardAdV2));
    }

    @Test
    public void rewardedInterstitialLoadsShowsEarnsAndCloses() throws Exception {
        assertEquals(asList(1001, 2001, 1002), loadShowDestroy(Yodo1Mas.AdType.RewardedInterstitial, UntiyYodo1Mas::loadRewardedInterstitialAd,
                UntiyYodo1Mas::isRewardedInterstitialAdLoaded, UntiyYodo1Mas::showRewardedInterstitialAd, UntiyYodo1Mas::destroyRewardedInterstitialAd));
    }

    @Test
    public void appOpenLoadsShowsAndCloses() throws Exception {
        assertEquals(asList(1001, 1002), loadShowDestroy(Yodo1Mas.AdType.AppOpen, UntiyYodo1Mas::loadAppOpenAd,
                UntiyYodo1Mas::isAppOpenAdLoaded, UntiyYodo1Mas::showAppOpenAd, UntiyYodo1Mas::destroyAppOpenAd));
    }

    /**
     * empty-unit-key's placement has no unit id, so the load fails with 1004 and -600202; a show
     * with nothing loaded adds 1005 with -600201, in that order in the event list.
     */
    @Test
    public void aFailedLoadAndAShowWithNothingLoadedSendTheirErrors() throws Exception {
        initMas("empty-unit-key");
        UntiyYodo1Mas.loadRewardAdV2(game.get(), "{}");
        assertEquals(asList(1004), adCodesUntil(Yodo1Mas.AdType.Reward, 1004));
        UntiyYodo1Mas.showRewardAdV2(game.get(), "{}");
        assertEquals(asList(1004, 1005), adCodesUntil(Yodo1Mas.AdType.Reward, 1005));

        List<JSONObject> events = adEvents(Yodo1Mas.AdType.Reward);
        assertEquals(-600202, events.get(0).getJSONObject("error").getInt("code"));
        assertEquals(-600201, events.get(1).getJSONObject("error").getInt("code"));
    }

    /**
     * With autoDelayIfLoadFail the failure is held back: 1 ms before the delay nothing is sent, at
     * the delay 1004 arrives. The delay grows from 2 s in the first round to 4 s in the second,
     * e.g. nothing at 3999 ms, the event at 4000 ms.
     */
    @Test
    public void withAutoDelayAFailedLoadIsReportedAfterABackoffThatGrows() throws Exception {
        initMas("empty-unit-key");
        for (int seconds : new int[]{2, 4}) {
            messages.clear();
            UntiyYodo1Mas.loadRewardAdV2(game.get(), "{\"autoDelayIfLoadFail\":true}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 - 1));
            assertTrue(adEvents(Yodo1Mas.AdType.Reward).isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(1004, adEvents(Yodo1Mas.AdType.Reward).get(0).getInt("code"));
        }
    }

    /**
     * Records into calls the name of each listener method called.
     */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // Every call through the proxy adds the method's name; arguments are ignored.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> calls.add(method.getName())));
    }

    /**
     * One shared call list shows the order across both ad kinds: three interstitial calls (loaded,
     * opened, closed), then four rewarded interstitial calls, each wait polling up to about 5 s.
     */
    @Test
    public void loadAndShowAdLoadsTheAdAndShowsIt() throws Exception {
        initMas("demo-key");
        List<String> calls = new ArrayList<>();
        Yodo1MasInterstitialAd.getInstance().setAdListener(recorder(Yodo1MasInterstitialAdListener.class, calls));
        Yodo1MasRewardedInterstitialAd.getInstance().setAdListener(recorder(Yodo1MasRewardedInterstitialAdListener.class, calls));

        Yodo1MasInterstitialAd.getInstance().loadAndShowAd(game.get());
        for (int i = 0; i < 500 && calls.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Yodo1MasRewardedInterstitialAd.getInstance().loadAndShowAd(game.get());
        for (int i = 0; i < 500 && calls.size() < 7; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(asList("onInterstitialAdLoaded", "onInterstitialAdOpened", "onInterstitialAdClosed", "onRewardedInterstitialAdLoaded",
                "onRewardedInterstitialAdOpened", "onRewardedInterstitialAdEarned", "onRewardedInterstitialAdClosed"), calls);
    }

    /**
     * A config whose rewarded interstitials come from the probe network, which answers when told,
     * and from the given other placements.
     */
    private void initProbeRewardedInterstitial(String otherNetworks, String otherPlacements) throws Exception {
        // otherNetworks and otherPlacements are appended after the probe entries, so each must
        // start with a comma, or be empty for a probe-only config; the probe placement has price
        // 1.
        Files.write(new File(configs.getRoot(), "ri-key.json").toPath(), ("{\"mediation_list\":["
                + "{\"name\":\"Probe\",\"adapter\":\"probe.Yodo1MasProbeAdapter\"}" + otherNetworks + "],"
                + "\"ad_network_config\":{\"rewarded_interstitial\":{\"placements\":["
                + "{\"network\":\"probe\",\"unit_id\":\"ri-probe\",\"price\":1,\"price_type\":\"manual\"}" + otherPlacements + "]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // Initialising with this key makes the probe the rewarded interstitial source for the
        // test.
        initMas("ri-key");
    }

    /**
     * Sends the probe's load failure with code -600202, then idles so the SDK's posted handling of
     * it runs before the caller goes on.
     */
    private static void probeRewardedInterstitialFails(Yodo1MasProbeAdapter.RewardedInterstitial probe) {
        probe.callbackError(new Yodo1MasError(-600202, "no fill"), 0, "no fill");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Probe and yodo1 placements both have price 1. In round one yodo1 loads and its ad is shown
     * and closed while the probe is still pending; the probe then fails. In round two the new
     * probe also fails, yet only 1003 is sent and the ad stays loaded, so the late failure of
     * round one was not counted in round two.
     */
    @Test
    public void aRewardedInterstitialFailureThatCameAfterItsRoundDoesNotCountInTheNext() throws Exception {
        initProbeRewardedInterstitial(",{\"name\":\"Yodo1\",\"adapter\":\"yodo1.Yodo1MasYodo1Adapter\"}",
                ",{\"network\":\"yodo1\",\"unit_id\":\"ri-yodo1\",\"price\":1,\"price_type\":\"manual\"}");
        UntiyYodo1Mas.loadRewardedInterstitialAd(game.get(), "{}");
        adCodesUntil(Yodo1Mas.AdType.RewardedInterstitial, 1003);
        UntiyYodo1Mas.showRewardedInterstitialAd(game.get(), "{}");
        adCodesUntil(Yodo1Mas.AdType.RewardedInterstitial, 1002);
        // The probe of the first round fails once the yodo1 ad was shown and closed.
        probeRewardedInterstitialFails(Yodo1MasProbeAdapter.RewardedInterstitial.last);
        messages.clear();

        UntiyYodo1Mas.loadRewardedInterstitialAd(game.get(), "{}");
        adCodesUntil(Yodo1Mas.AdType.RewardedInterstitial, 1003);
        probeRewardedInterstitialFails(Yodo1MasProbeAdapter.RewardedInterstitial.last);

        assertEquals(asList(1003), adCodesUntil(Yodo1Mas.AdType.RewardedInterstitial, 1003));
        assertTrue(UntiyYodo1Mas.isRewardedInterstitialAdLoaded());
    }

    /**
     * With only the probe configured its failure starts the backoff; 3 s passes the 2 s first
     * delay, and with the listener cleared in between no event of the type reaches the engine.
     */
    @Test
    public void aRewardedInterstitialListenerClearedDuringTheBackoffHearsNothing() throws Exception {
        initProbeRewardedInterstitial("", "");
        UntiyYodo1Mas.loadRewardedInterstitialAd(game.get(), "{\"autoDelayIfLoadFail\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        probeRewardedInterstitialFails(Yodo1MasProbeAdapter.RewardedInterstitial.last);

        Yodo1MasRewardedInterstitialAd.getInstance().setAdListener(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(adEvents(Yodo1Mas.AdType.RewardedInterstitial).isEmpty());
    }

    @Test
    public void cappingAndPacingBlockAnInterstitialShowUntilAConfigWithoutThem() throws Exception {
        // A shared unterminated prefix: capping-key adds times_setting and closes four objects,
        // free-key closes the interstitial, ad_network_config and root objects.
        String interstitial = "{\"mediation_list\":[{\"name\":\"Yodo1\",\"adapter\":\"yodo1.Yodo1MasYodo1Adapter\"}],\"ad_network_config\":{\"interstitial\":{"
                + "\"placements\":[{\"network\":\"yodo1\",\"unit_id\":\"i-1\",\"price\":1,\"price_type\":\"manual\"}]";
        Files.write(new File(configs.getRoot(), "capping-key.json").toPath(), (interstitial
                + ",\"times_setting\":{\"capping_day_limit\":1,\"pacing_frequency\":0}}}}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(configs.getRoot(), "free-key.json").toPath(), (interstitial + "}}}").getBytes(StandardCharsets.UTF_8));
        // One show a day: the second is blocked (1004). Then demo-key's 30 s pacing blocks a show
        // right after the first; a config without limits lets it open.
        List<Integer> shows = new ArrayList<>();
        // Four rounds with expected results 1001, -600205, -600205, 1001; setUp's zeroed history
        // lets the first capping show open, and both the cap and demo-key's pacing block with the
        // same error code.
        for (String appKey : asList("capping-key", "capping-key", "demo-key", "free-key")) {
            initMas(appKey);
            UntiyYodo1Mas.loadInterstitialAdV2(game.get(), "{}");
            adCodesUntil(Yodo1Mas.AdType.Interstitial, 1003);
            // Cleared after the load so get(0) below is the first event of the show.
            messages.clear();
            UntiyYodo1Mas.showInterstitialAdV2(game.get(), "{}");
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject event = adEvents(Yodo1Mas.AdType.Interstitial).get(0);
            // A blocked show's event carries an error, whose code is kept; otherwise the event
            // code is kept.
            shows.add(event.has("error") ? event.getJSONObject("error").getInt("code") : event.getInt("code"));
        }
        assertEquals(asList(1001, -600205, -600205, 1001), shows);
    }

    /**
     * "indexId:code" of each ad event of the type, sorted, once there are at least count of them.
     */
    private List<String> indexedCodes(Yodo1Mas.AdType type, int count) throws Exception {
        // Sorted so the interleaving of two ads' events does not matter; optString gives an empty
        // id for events without indexId, e.g. ":1003". Ends once count entries exist or after 500
        // passes.
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 500 && codes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            codes.clear();
            for (JSONObject event : adEvents(type)) {
                codes.add(event.optString("indexId") + ":" + event.getInt("code"));
            }
        }
        Collections.sort(codes);
        return codes;
    }

    /**
     * One run of the banner's 30 s refresh timer.
     */
    private void tick(String indexId) {
        // Finds the banner config whose view is the very object registered under indexId and runs
        // its timer task on the test thread, so a refresh happens without waiting for the timer.
        for (Yodo1MasBannerConfig config : Yodo1MasBannerHelper.getInstance().existSet) {
            if (config.bannerAdView == UntiyYodo1Mas.bannerViews.get(indexId)) {
                config.timerTask.run();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FrameLayout.LayoutParams placement(View view) {
        // Fails unless the view sits directly in the yodo1_mas_root container, before its params
        // are read; detached views are checked through getParent instead.
        assertEquals(R.id.yodo1_mas_root, ((View) view.getParent()).getId());
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * adPosition 34 gives bottom centre and 10 gives top centre; custom x and y give top-left with
     * those margins, e.g. 40 and 120. Hiding detaches the view, showing with a new position
     * re-attaches it, and destroying an unknown id leaves the map untouched.
     */
    @Test
    public void bannersByIndexIdLoadPlacedByPositionOrXYAndShowHideDestroy() throws Exception {
        initMas("demo-key");
        UntiyYodo1Mas.loadBannerAdV2(game.get(), "{\"indexId\":\"b1\",\"adPosition\":34}");
        UntiyYodo1Mas.loadBannerAdV2(game.get(), "{\"indexId\":\"b2\",\"customAdPositionX\":40,\"customAdPositionY\":120}");
        assertEquals(asList("b1:1001", "b1:1003", "b2:1001", "b2:1003"), indexedCodes(Yodo1Mas.AdType.Banner, 4));

        View b1 = UntiyYodo1Mas.bannerViews.get("b1");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placement(b1).gravity);
        FrameLayout.LayoutParams b2 = placement(UntiyYodo1Mas.bannerViews.get("b2"));
        assertEquals(asList(Gravity.TOP | Gravity.LEFT, 40, 120), asList(b2.gravity, b2.leftMargin, b2.topMargin));

        UntiyYodo1Mas.hideBannerAdV2(game.get(), "{\"indexId\":\"b1\"}");
        assertEquals(null, b1.getParent());
        UntiyYodo1Mas.showBannerAdV2(game.get(), "{\"indexId\":\"b1\",\"adPosition\":10}");
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, placement(b1).gravity);
        UntiyYodo1Mas.destroyBannerAdV2(game.get(), "{\"indexId\":\"never-loaded\"}");
        UntiyYodo1Mas.destroyBannerAdV2(game.get(), "{\"indexId\":\"b1\"}");
        assertEquals(null, b1.getParent());
        assertEquals(asList("b2"), new ArrayList<>(UntiyYodo1Mas.bannerViews.keySet()));
    }

    /**
     * Two banner placements, 0.2 on yodo1 and 0.8 on nivolppa; after the load the banner's first
     * child is the nivolppa view, the higher price.
     */
    @Test
    public void theHighestPricedLoadedBannerIsShownAndATickWithNoneLoadedFailsToLoad() throws Exception {
        Files.write(new File(configs.getRoot(), "price-key.json").toPath(), ("{\"mediation_list\":["
                + "{\"name\":\"Yodo1\",\"adapter\":\"yodo1.Yodo1MasYodo1Adapter\"},{\"name\":\"nivolppa\",\"adapter\":\"nivolppa.Yodo1MasnivolppaAdapter\"}],"
                + "\"ad_network_config\":{\"banner\":{\"placements\":[{\"network\":\"yodo1\",\"unit_id\":\"b-1\",\"price\":0.2,\"price_type\":\"manual\"},"
                + "{\"network\":\"nivolppa\",\"unit_id\":\"b-2\",\"price\":0.8,\"price_type\":\"manual\"}]}}}").getBytes(StandardCharsets.UTF_8));
        initMas("price-key");
        UntiyYodo1Mas.loadBannerAdV2(game.get(), "{\"indexId\":\"priced\"}");
        assertEquals(asList("priced:1001", "priced:1003"), indexedCodes(Yodo1Mas.AdType.Banner, 2));
        assertTrue(((ViewGroup) UntiyYodo1Mas.bannerViews.get("priced")).getChildAt(0) instanceof nivolppaAdView);

        // A placement with no unit id never loads: the timer's refresh finds nothing to show.
        initMas("empty-unit-key");
        UntiyYodo1Mas.loadBannerAdV2(game.get(), "{\"indexId\":\"empty\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The failed load sends no banner event by itself; only the tick reports 1004 with -600202
        // under the id "empty".
        assertTrue(adEvents(Yodo1Mas.AdType.Banner).isEmpty());
        tick("empty");
        JSONObject event = adEvents(Yodo1Mas.AdType.Banner).get(0);
        assertEquals(asList("empty", 1004, -600202), asList(event.getString("indexId"), event.getInt("code"), event.getJSONObject("error").getInt("code")));
    }

    @Test
    public void nativeAdsByIndexIdLoadWithSizeAndColourAndShowHideDestroy() throws Exception {
        initMas("demo-key");
        // n1 uses position 10 with a 300 by 200 size; n2 uses x and y; each colour is an #AARRGGBB
        // string applied to the first child's background.
        UntiyYodo1Mas.loadNativeAd(game.get(), "{\"indexId\":\"n1\",\"position\":10,\"width\":300,\"height\":200,\"backgroundColor\":\"#FF336699\"}");
        UntiyYodo1Mas.loadNativeAd(game.get(), "{\"indexId\":\"n2\",\"x\":30,\"y\":250,\"backgroundColor\":\"#FF00AA00\"}");
        assertEquals(asList("n1:1003", "n2:1003"), indexedCodes(Yodo1Mas.AdType.Native, 2));

        Yodo1MasNativeAdView n1 = UntiyYodo1Mas.nativeViews.get("n1");
        FrameLayout.LayoutParams params = placement(n1);
        assertEquals(asList(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 300, 200), asList(params.gravity, params.width, params.height));
        assertEquals(0xFF336699, ((ColorDrawable) n1.getChildAt(0).getBackground()).getColor());
        assertEquals(30, placement(UntiyYodo1Mas.nativeViews.get("n2")).leftMargin);

        // The shown network loads again into a new ad view, which takes the old one's place.
        Field adapters = Yodo1MasNativeAdView.class.getDeclaredField("adapters");
        // adapters is private, so it is read by reflection; the list's first entry is the adapter
        // whose view is shown.
        adapters.setAccessible(true);
        Yodo1MasNativeAdapterBase shown = ((List<Yodo1MasNativeAdapterBase>) adapters.get(n1)).get(0);
        shown.loadNativeAd(game.get());
        shadowOf(Looper.getMainLooper()).idle();
        // After the new load n1 still has exactly one child, and it is the adapter's new view.
        assertEquals(asList(1, shown.getNativeAdView()), asList(n1.getChildCount(), n1.getChildAt(0)));

        UntiyYodo1Mas.hideNativeAd(game.get(), "{\"indexId\":\"n1\"}");
        assertEquals(null, n1.getParent());
        // x and y given to show reposition the view, here to a top margin of 5.
        UntiyYodo1Mas.showNativeAd(game.get(), "{\"indexId\":\"n1\",\"x\":5,\"y\":5}");
        assertEquals(5, placement(n1).topMargin);
        UntiyYodo1Mas.destroyNativeAd(game.get(), "{\"indexId\":\"n1\"}");
        assertEquals(null, n1.getParent());
        // Destroy both detaches the view and leaves it unloaded.
        assertFalse(n1.isLoaded());
    }

    /**
     * Instrumenting the helper package lets its time readings follow the looper clock that idleFor
     * moves, so hours pass without real waiting.
     */
    @Test
    @Config(instrumentedPackages = "com.cyrevik.mas.helper")
    public void aConfigChangedOnTheServerIsAppliedAtTheBannerTickAfterFourHoursOnceNoFullScreenAdShows() throws Exception {
        initMas("demo-key");
        UntiyYodo1Mas.loadBannerAdV2(game.get(), "{\"indexId\":\"b1\"}");
        indexedCodes(Yodo1Mas.AdType.Banner, 2);
        // The next config check finds this config, which drops nivolppa and moves the banner to
        // unit b-2.
        server.changedConfigs.put("demo-key", "{\"mediation_list\":[{\"name\":\"Yodo1\",\"adapter\":\"yodo1.Yodo1MasYodo1Adapter\"}],"
                + "\"ad_network_config\":{\"banner\":{\"placements\":[{\"network\":\"yodo1\",\"unit_id\":\"b-2\",\"price\":1,\"price_type\":\"manual\"}]}}}");
        Yodo1MasAdConfigCheckHelper check = Yodo1MasAdConfigCheckHelper.getInstance();

        // Not before 4 hours have passed; then deferred while a full-screen ad shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // At 3 hours the tick does not apply the change.
        tick("b1");
        // Marking a full-screen ad as showing makes the check wait instead of applying the config.
        Yodo1MasHelper.getInstance().updateFullScreenAdState(game.get(), true);
        // One more hour and a second put the total past four hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1).plusSeconds(1));
        tick("b1");
        // The check runs off the main thread, so this polls up to 3 s for it to start waiting.
        for (int i = 0; i < 300 && !check.isWaitingForRest(); i++) {
            Thread.sleep(10);
        }
        assertTrue(check.isWaitingForRest());
        // While it waits, the old config is still in force: the nivolppa adapter is present.
        assertTrue(Yodo1MasHelper.getInstance().getAdapter("nivolppa") != null);

        Yodo1MasHelper.getInstance().updateFullScreenAdState(game.get(), false);
        shadowOf(Looper.getMainLooper()).idle();
        // Once no full-screen ad shows, the new config applies: nivolppa is gone and the banner
        // view is emptied.
        assertEquals(asList(null, 0), asList(Yodo1MasHelper.getInstance().getAdapter("nivolppa"), UntiyYodo1Mas.bannerViews.get("b1").getChildCount()));
        messages.clear();
        tick("b1");
        // The next tick loads again under the new config and the check stops waiting.
        assertEquals(asList("b1:1001", "b1:1003"), indexedCodes(Yodo1Mas.AdType.Banner, 2));
        assertFalse(check.isWaitingForRest());
    }
}

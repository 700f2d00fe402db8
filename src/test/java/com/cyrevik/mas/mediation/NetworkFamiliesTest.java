/*
 * Runs each mediation family end to end against a local MasServer. setUp routes every message sent
 * through UnityPlayer into the events list, reduced to its ad event code. initMas waits until the
 * chosen network reports its SDK started, then clears that list. play and banner drive one ad type
 * and return the events it produced, so each assertion compares an ordered list of codes, callback
 * names and loaded flags. The remaining tests call single adapters and the Max result helpers
 * directly, without the bridge.
 */
package com.cyrevik.mas.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.UntiyYodo1Mas;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.error.Yodo1MasNetworkError;
import com.cyrevik.mas.event.Yodo1MasAdEvent;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaBannerAdapter;
import com.cyrevik.mas.mediation.bomda.Yodo1MasbomdaMaxAdapter;
import com.cyrevik.mas.mediation.gam.Yodo1MasGoogleAdManagerAdapter;
import com.cyrevik.mas.mediation.nivolppa.Yodo1MasnivolppaMaxUtil;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reportad.Yodo1MasAdRecord;
import com.cyrevik.mas.reportad.Yodo1MasAdReportHelper;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.server.MasServer;
import com.nivolppa.mediation.MaxAdWaterfallInfo;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bomda, Google Ad Manager, IronSource (Max and demand-only) and nivolppa Max families: each
 * started by initMas with its sample key; each full-screen type it serves loaded, shown and
 * destroyed through the bridge, with the ad events the engine gets; its banner and native adapters
 * loaded as the helper holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkFamiliesTest {
    /**
     * Filled by the UnityPlayer sink, the recorder proxies and the play and banner helpers; take
     * drains it, so each assertion sees only what happened since the previous one.
     */
    private final List<String> events = new ArrayList<>();
    private MasServer server;
    private ActivityController<Activity> game;

    @Before
    public void setUp() throws Exception {
        server = new MasServer(MasServer.DEFAULT_FOLDER, 0);
        System.setProperty("cyrevik.mas.server", server.url());
        // Every message the SDK sends to the engine passes through code before it is recorded.
        UnityPlayer.sink = (gameObject, method, message) -> events.add(code(message));
        game = Robolectric.buildActivity(Activity.class).setup();
        // The helper is one for the process: drop the networks an earlier test started.
        Yodo1MasHelper.getInstance().resetAllAdsAdapters();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        // Runs main-looper messages due within one simulated second, including any posted while
        // the activity was destroyed, before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms per round, about five
     * seconds at most. It stops once the helper holds an adapter for advertCode whose SDK has
     * started; if that never happens, the assertion fails the test.
     */
    private Yodo1MasHelper initMas(String appKey, String advertCode) throws Exception {
        UntiyYodo1Mas.initMas(game.get(), appKey, "Game", "OnMasEvent");
        Yodo1MasAdapterBase network = null;
        for (int i = 0; i < 500 && (network == null || !network.isInitSDK()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            network = Yodo1MasHelper.getInstance().getAdapter(advertCode);
        }
        assertTrue(network.isInitSDK());
        // Start-up messages are dropped so a test's first assertion sees only its own ad calls.
        events.clear();
        return Yodo1MasHelper.getInstance();
    }

    /** An ad event's code; any other message as it came. */
    private static String code(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A flag of 1 marks an ad event whose data field is itself a JSON string, parsed a
            // second time for its code. For example, flag 1 with data {"code":1001} is recorded as
            // "1001". Other flags, a missing flag and text that is not JSON are kept whole.
            return json.getInt("flag") == 1 ? String.valueOf(new JSONObject(json.getString("data")).getInt("code")) : message;
        } catch (JSONException e) {
            return message;
        }
    }

    /** Records the name of each callback method called, in order. */
    private <T> T recorder(Class<T> type) {
        // Each call on the proxy records the method name and returns null, so only methods
        // returning void or an object can be recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Strips an on<type>Advert or on<type>Ad prefix; for example, onNativeAdLoad is
            // recorded as Load, while a name without such a prefix is kept whole.
            events.add(method.getName().replaceAll("^on(Reward|Interstitial|AppOpen|RewardedInterstitial|Native)(Advert|Ad)", ""));
            return null;
        }));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so results posted to the main looper are included, then returns a copy and
     * clears the shared list.
     */
    private List<String> take() {
        idle();
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /** The bridge calls of one full-screen type. */
    private static final class FullScreen {
        final BiConsumer<Activity, String> load;
        final BooleanSupplier isLoaded;
        final BiConsumer<Activity, String> show;
        final BiConsumer<Activity, String> destroy;

        FullScreen(BiConsumer<Activity, String> load, BooleanSupplier isLoaded, BiConsumer<Activity, String> show, BiConsumer<Activity, String> destroy) {
            this.load = load;
            this.isLoaded = isLoaded;
            this.show = show;
            this.destroy = destroy;
        }
    }

    private static final FullScreen REWARD = new FullScreen(UntiyYodo1Mas::loadRewardAdV2, UntiyYodo1Mas::isRewardedAdLoadedV2,
            UntiyYodo1Mas::showRewardAdV2, UntiyYodo1Mas::destroyRewardAdV2);
    private static final FullScreen INTERSTITIAL = new FullScreen(UntiyYodo1Mas::loadInterstitialAdV2, UntiyYodo1Mas::isInterstitialAdLoadedV2,
            UntiyYodo1Mas::showInterstitialAdV2, UntiyYodo1Mas::destroyInterstitialAdV2);
    private static final FullScreen REWARDED_INTERSTITIAL = new FullScreen(UntiyYodo1Mas::loadRewardedInterstitialAd,
            UntiyYodo1Mas::isRewardedInterstitialAdLoaded, UntiyYodo1Mas::showRewardedInterstitialAd, UntiyYodo1Mas::destroyRewardedInterstitialAd);
    private static final FullScreen APP_OPEN = new FullScreen(UntiyYodo1Mas::loadAppOpenAd, UntiyYodo1Mas::isAppOpenAdLoaded,
            UntiyYodo1Mas::showAppOpenAd, UntiyYodo1Mas::destroyAppOpenAd);

    /**
     * Expected play output: 1003 after the load, loaded, 1001 and 1002 around the show, then not
     * loaded after destroy. REWARDED adds 2001 between 1001 and 1002 for the rewarded types.
     */
    private static final List<String> SHOWN = list("1003", "loaded", "1001", "1002", "not loaded");
    private static final List<String> REWARDED = list("1003", "loaded", "1001", "2001", "1002", "not loaded");

    /** Load, isLoaded, show, destroy and isLoaded again, as the engine calls them. */
    private List<String> play(FullScreen type) {
        type.load.accept(game.get(), "{\"payRevenueEventCount\":1}");
        // Each bridge call is followed by idle, so the events it posts land in the list before the
        // next call and before the loaded checks.
        idle();
        events.add(type.isLoaded.getAsBoolean() ? "loaded" : "not loaded");
        type.show.accept(game.get(), "{\"adPlacement\":\"level_end\"}");
        idle();
        type.destroy.accept(game.get(), "{}");
        idle();
        // Read again after destroy; the expected lists end with not loaded, so destroy has to
        // clear the loaded state.
        events.add(type.isLoaded.getAsBoolean() ? "loaded" : "not loaded");
        return take();
    }

    /** Loads a banner, then places its view in the game's activity. */
    private List<String> banner(Yodo1MasHelper helper) {
        // Takes the first banner adapter the helper holds for the network that initMas started.
        // The banner's events are recorded from this adapter callback as bare codes.
        Yodo1MasBannerAdapterBase ad = helper.getAdaptersForBanner().get(0).getBannerAdapter();
        Yodo1MasBannerConfig config = new Yodo1MasBannerConfig();
        config.size = Yodo1MasBannerAdSize.Banner;
        ad.loadBannerAdvert(config, new Yodo1MasBannerAdapterBase.AdvertCallback() {
            @Override
            public void onAdvertEvent(Yodo1MasBannerAdapterBase adapter, Yodo1MasAdEvent event, Yodo1MasNetworkError error) {
                events.add(String.valueOf(event.getCode()));
            }
        }, null);
        idle();
        // The view is attached before take idles again, so events posted once it is in the
        // activity are included. The nivolppa family expects 1003, 1001 and 2002 here, where the
        // others expect only 1003.
        game.get().addContentView(ad.getBannerView(), new ViewGroup.LayoutParams(-2, -2));
        return take();
    }

    private static List<String> list(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void bomdaServesRewardInterstitialBannerRewardedInterstitialAndAppOpen() throws Exception {
        Yodo1MasHelper helper = initMas("bomda-key", "bomda");

        assertEquals(REWARDED, play(REWARD));
        assertEquals(SHOWN, play(INTERSTITIAL));
        assertEquals(list("1003"), banner(helper));
        assertEquals(REWARDED, play(REWARDED_INTERSTITIAL));
        assertEquals(SHOWN, play(APP_OPEN));
    }

    @Test
    public void googleAdManagerServesRewardedInterstitialAndAppOpen() throws Exception {
        initMas("gam-key", "gam_google");

        assertEquals(REWARDED, play(REWARDED_INTERSTITIAL));
        assertEquals(SHOWN, play(APP_OPEN));
    }

    @Test
    public void ironSourceMaxServesRewardInterstitialAndBanner() throws Exception {
        // The key ironsource-max-key starts the adapter with code IRONSOURCE, and ironsource-key
        // starts the one with code ironsource; the two codes differ only by case and are looked up
        // separately.
        Yodo1MasHelper helper = initMas("ironsource-max-key", "IRONSOURCE");

        assertEquals(REWARDED, play(REWARD));
        assertEquals(SHOWN, play(INTERSTITIAL));
        assertEquals(list("1003"), banner(helper));
    }

    @Test
    public void ironSourceDemandOnlyServesRewardInterstitialAndBanner() throws Exception {
        Yodo1MasHelper helper = initMas("ironsource-key", "ironsource");

        assertEquals(REWARDED, play(REWARD));
        assertEquals(SHOWN, play(INTERSTITIAL));
        assertEquals(list("1003"), banner(helper));
    }

    @Test
    public void anIronSourceMaxLargeBannerIsLargeBannerHigh() throws Exception {
        Yodo1MasBannerAdapterBase ad = initMas("ironsource-max-key", "IRONSOURCE").getAdaptersForBanner().get(0).getBannerAdapter();
        Yodo1MasBannerConfig config = new Yodo1MasBannerConfig();
        config.size = Yodo1MasBannerAdSize.LargeBanner;
        ad.loadBannerAdvert(config, null, null);
        idle();

        View creative = ((ViewGroup) ad.getBannerView()).getChildAt(0);
        // Example: at density 1.0 the creative must be 90 pixels high, and at 2.0 it must be 180;
        // Math.round turns the scaled value into the int height that the layout holds.
        assertEquals(Math.round(90 * game.get().getResources().getDisplayMetrics().density), creative.getLayoutParams().height);
    }

    @Test
    public void ironSourceDemandOnlyEventsReachTheAdapterThatShowsNotTheLastMade() throws Exception {
        // A second reward and a second interstitial adapter are made after the first ones. Only
        // the first of each gets a recorder, and the expected list shows they still receive all of
        // their own events.
        Yodo1MasAdapterBase network = initMas("ironsource-key", "ironsource").getAdapter("ironsource");
        Yodo1MasRewardAdapterBase reward = network.getRewardAdapter(new Yodo1MasAdapterBase.AdId("ironsource", "reward-a", null));
        Yodo1MasInterstitialAdapterBase interstitial = network.getInterstitialAdapter(new Yodo1MasAdapterBase.AdId("ironsource", "interstitial-a", null));
        network.getRewardAdapter(new Yodo1MasAdapterBase.AdId("ironsource", "reward-b", null));
        network.getInterstitialAdapter(new Yodo1MasAdapterBase.AdId("ironsource", "interstitial-b", null));
        reward.callback = recorder(Yodo1MasRewardAdapterBase.Callback.class);
        interstitial.callback = recorder(Yodo1MasInterstitialAdapterBase.Callback.class);

        reward.loadRewardAdvert(game.get());
        idle();
        reward.showRewardAdvertFromActivity(game.get());
        interstitial.loadInterstitialAdvert(game.get());
        idle();
        interstitial.showInterstitialAdvertFromActivity(game.get());

        // Earned appears only in the reward's sequence; the interstitial reports load, open and
        // close.
        assertEquals(list("Load", "Opened", "Earned", "Closed", "Load", "Opened", "Closed"), take());
    }

    @Test
    public void nivolppaMaxServesInterstitialAppOpenRewardBannerAndNative() throws Exception {
        Yodo1MasHelper helper = initMas("max-key", "nivolppa");

        assertEquals(SHOWN, play(INTERSTITIAL));
        assertEquals(SHOWN, play(APP_OPEN));
        assertEquals(REWARDED, play(REWARD));
        // Each shown ad is kept for the report-an-ad dialog.
        List<String> shown = new ArrayList<>();
        // The records come back in show order, matching the interstitial, app-open and reward
        // calls made above.
        for (Yodo1MasAdRecord record : Yodo1MasAdReportHelper.getInstance().getRecords()) {
            shown.add(record.ad_unit_id);
        }
        assertEquals(list("max-interstitial", "max-app-open", "max-reward"), shown);
        assertEquals(list("1003", "1001", "2002"), banner(helper));
        Yodo1MasNativeAdapterBase nativeAd = helper.getAdaptersForNative().get(0).getNativeAdapter();
        nativeAd.setCallback(recorder(Yodo1MasNativeAdapterBase.Callback.class));
        // The recorder is set before the load, so both Load and PayRevenue are captured in that
        // order.
        nativeAd.loadNativeAd(game.get());
        assertEquals(list("Load", "PayRevenue"), take());
        // Once destroyed, the native ad has no next one to load until it is loaded again.
        nativeAd.destroyNative();
        nativeAd.loadNextNativeAd();
        assertEquals(list(), take());
    }

    @Test
    public void theBomdaBannerAdapterIsMaxUnderTheMaxAdapterAndGoogleAdManagerHasNone() {
        // Built directly, without initMas: the bomda banner adapter taken from the Max adapter
        // reports isMax, and the other adapter gives no banner adapter at all.
        assertTrue(((Yodo1MasbomdaBannerAdapter) new Yodo1MasbomdaMaxAdapter().getBannerAdapter()).isMax());
        assertNull(new Yodo1MasGoogleAdManagerAdapter().getBannerAdapter());
    }

    @Test
    public void aMaxRequestResultNamesTheNetworkThatFilledAndEachNetworkTried() {
        // The boolean marks whether the network filled, so getLoadedNetworkName gives the name
        // only for the filled entry. The last argument becomes the waterfall entry's duration, as
        // the 9 below shows.
        MaxAdWaterfallInfo filled = new MaxAdWaterfallInfo("max-reward", "nivolppa", true, 5);
        MaxAdWaterfallInfo failed = new MaxAdWaterfallInfo("max-reward", "nivolppa", false, 9);
        assertEquals("nivolppa", Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(filled));
        assertNull(Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(failed));

        // The waterfall's one network becomes a single fail entry carrying error code 1 and its
        // own duration 9, kept apart from the request's 12.
        Yodo1MasAdRequestResultInfo result = Yodo1MasnivolppaMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Reward, "nivolppa", "max-reward",
                false, 12, failed, "1", "No fill");

        assertTrue(result.isMaxMediation);
        assertEquals(12, result.adDuration);
        Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo tried = result.waterfallInfoList.get(0);
        assertEquals(Arrays.asList("nivolppa", "fail", "1", 9L), Arrays.asList(tried.adNetwork, tried.result, tried.errorCode, tried.duration));
    }
}

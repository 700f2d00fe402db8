package com.cyrevik.mas.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.UntiyYodo1Mas;
import com.cyrevik.mas.analytics.model.Yodo1MasAdRequestResultInfo;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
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
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;
import com.cyrevik.mas.server.MasServer;
import com.nivolppa.mediation.MaxAdWaterfallInfo;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The bomda, Google Ad Manager, IronSource (Max and demand-only) and nivolppa Max families: each
 * started by initMas with its sample key, then each format adapter the helper holds for it loaded
 * and shown, with the events its callback gets in order.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkFamiliesTest {
    private final List<String> events = new ArrayList<>();
    private MasServer server;
    private ActivityController<Activity> game;

    @Before
    public void setUp() throws Exception {
        server = new MasServer(MasServer.DEFAULT_FOLDER, 0);
        System.setProperty("cyrevik.mas.server", server.url());
        UnityPlayer.sink = (gameObject, method, message) -> events.add(message);
        game = Robolectric.buildActivity(Activity.class).setup();
        // The helper is one for the process: drop the networks an earlier test started.
        Yodo1MasHelper.getInstance().resetAllAdsAdapters();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
    }

    private Yodo1MasHelper initMas(String appKey, String advertCode) throws Exception {
        UntiyYodo1Mas.initMas(game.get(), appKey, "Game", "OnMasEvent");
        Yodo1MasAdapterBase network = null;
        for (int i = 0; i < 500 && (network == null || !network.isInitSDK()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            network = Yodo1MasHelper.getInstance().getAdapter(advertCode);
        }
        assertTrue(network.isInitSDK());
        events.clear();
        return Yodo1MasHelper.getInstance();
    }

    /** Records the name of each callback method called, in order. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName().replaceAll("^on(Reward|Interstitial|AppOpen|RewardedInterstitial|Native)(Advert|Ad)", ""));
            return null;
        }));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> take() {
        idle();
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    private List<String> reward(Yodo1MasHelper helper) {
        Yodo1MasAdapterBase network = helper.getAdaptersForReward().get(0);
        Yodo1MasRewardAdapterBase ad = network.getRewardAdapter(network.rewardAdIds.get(0));
        ad.callback = recorder(Yodo1MasRewardAdapterBase.Callback.class);
        ad.loadRewardAdvert(game.get());
        idle();
        ad.showRewardAdvertFromActivity(game.get());
        return take();
    }

    private List<String> interstitial(Yodo1MasHelper helper, int placement) {
        Yodo1MasAdapterBase network = helper.getAdaptersForInterstitial().get(0);
        Yodo1MasInterstitialAdapterBase ad = network.getInterstitialAdapter(network.interstitialAdIds.get(placement));
        ad.callback = recorder(Yodo1MasInterstitialAdapterBase.Callback.class);
        ad.loadInterstitialAdvert(game.get());
        idle();
        ad.showInterstitialAdvertFromActivity(game.get());
        return take();
    }

    private List<String> rewardedInterstitial(Yodo1MasHelper helper) {
        Yodo1MasRewardedInterstitialAdapterBase ad = helper.getAdaptersForRewardedInterstitial().get(0).getRewardedInterstitialAdapter();
        ad.callback = recorder(Yodo1MasRewardedInterstitialAdapterBase.Callback.class);
        ad.loadRewardedInterstitialAdvert(game.get());
        idle();
        ad.showRewardedInterstitialAdvertFromActivity(game.get());
        return take();
    }

    private List<String> appOpen(Yodo1MasHelper helper) {
        Yodo1MasAdapterBase network = helper.getAdaptersForAppOpenAd().get(0);
        Yodo1MasAppOpenAdapterBase ad = network.getAppOpenAdapter(network.appOpenAdIds.get(0));
        ad.callback = recorder(Yodo1MasAppOpenAdapterBase.Callback.class);
        ad.loadAppOpenAdvert(game.get());
        idle();
        ad.showAppOpenAdvertFromActivity(game.get());
        return take();
    }

    /** Loads a banner, then places its view in the game's activity. */
    private List<String> banner(Yodo1MasHelper helper) {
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
        game.get().addContentView(ad.getBannerView(), new ViewGroup.LayoutParams(-2, -2));
        return take();
    }

    private static List<String> list(String... events) {
        return Arrays.asList(events);
    }

    @Test
    public void bomdaServesRewardInterstitialBannerRewardedInterstitialAndAppOpen() throws Exception {
        Yodo1MasHelper helper = initMas("bomda-key", "bomda");

        assertEquals(list("Load", "Opened", "Earned", "Closed"), reward(helper));
        assertEquals(list("Load", "Opened", "Closed"), interstitial(helper, 0));
        assertEquals(list("1003"), banner(helper));
        assertEquals(list("Load", "Opened", "Earned", "Closed"), rewardedInterstitial(helper));
        assertEquals(list("Load", "Opened", "Closed"), appOpen(helper));
    }

    @Test
    public void googleAdManagerServesRewardedInterstitialAndAppOpen() throws Exception {
        Yodo1MasHelper helper = initMas("gam-key", "gam_google");

        assertEquals(list("Load", "Opened", "Earned", "Closed"), rewardedInterstitial(helper));
        assertEquals(list("Load", "Opened", "Closed"), appOpen(helper));
    }

    @Test
    public void ironSourceMaxServesRewardInterstitialAndBanner() throws Exception {
        Yodo1MasHelper helper = initMas("ironsource-max-key", "IRONSOURCE");

        assertEquals(list("Load", "Opened", "Earned", "Closed"), reward(helper));
        assertEquals(list("Load", "Opened", "Closed"), interstitial(helper, 0));
        assertEquals(list("1003"), banner(helper));
    }

    @Test
    public void ironSourceDemandOnlyServesRewardInterstitialAndBanner() throws Exception {
        Yodo1MasHelper helper = initMas("ironsource-key", "ironsource");

        assertEquals(list("Load", "Opened", "Earned", "Closed"), reward(helper));
        assertEquals(list("Load", "Opened", "Closed"), interstitial(helper, 0));
        assertEquals(list("1003"), banner(helper));
    }

    @Test
    public void nivolppaMaxServesInterstitialAppOpenRewardBannerAndNative() throws Exception {
        Yodo1MasHelper helper = initMas("max-key", "nivolppa");

        assertEquals(list("Load", "Opened", "Closed"), interstitial(helper, 0));
        assertEquals(list("Load", "Opened", "Closed"), appOpen(helper));
        assertEquals(list("Load", "Opened", "Earned", "Closed"), reward(helper));
        assertEquals(list("1003", "1001", "2002"), banner(helper));
        Yodo1MasNativeAdapterBase nativeAd = helper.getAdaptersForNative().get(0).getNativeAdapter();
        nativeAd.setCallback(recorder(Yodo1MasNativeAdapterBase.Callback.class));
        nativeAd.loadNativeAd(game.get());
        assertEquals(list("Load", "PayRevenue"), take());
    }

    @Test
    public void theBomdaBannerAdapterIsMaxUnderTheMaxAdapterAndGoogleAdManagerHasNone() {
        assertTrue(((Yodo1MasbomdaBannerAdapter) new Yodo1MasbomdaMaxAdapter().getBannerAdapter()).isMax());
        assertNull(new Yodo1MasGoogleAdManagerAdapter().getBannerAdapter());
    }

    @Test
    public void aMaxRequestResultNamesTheNetworkThatFilledAndEachNetworkTried() {
        MaxAdWaterfallInfo filled = new MaxAdWaterfallInfo("max-reward", "nivolppa", true, 5);
        MaxAdWaterfallInfo failed = new MaxAdWaterfallInfo("max-reward", "nivolppa", false, 9);
        assertEquals("nivolppa", Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(filled));
        assertNull(Yodo1MasnivolppaMaxUtil.getLoadedNetworkName(failed));

        Yodo1MasAdRequestResultInfo result = Yodo1MasnivolppaMaxUtil.getAdRequestResult(Yodo1Mas.AdType.Reward, "nivolppa", "max-reward",
                false, 12, failed, "1", "No fill");

        assertTrue(result.isMaxMediation);
        assertEquals(12, result.adDuration);
        Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo tried = result.waterfallInfoList.get(0);
        assertEquals(Arrays.asList("nivolppa", "fail", "1", 9L), Arrays.asList(tried.adNetwork, tried.result, tried.errorCode, tried.duration));
    }
}

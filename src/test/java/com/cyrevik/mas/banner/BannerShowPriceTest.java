/*
 * Checks three banner rules on Yodo1MasBannerAdapterBase and Yodo1MasBannerHelper. First, whether
 * a placement's price is worth loading against the banner the shared config currently shows.
 * Second, how the placement cursor starts over after a refresh. Third, that destroying a config
 * empties its adapter list. Each test builds anonymous subclasses of the base adapter and sets
 * unitId, bannerConfig and bannerAdapters directly instead of going through a load.
 */
package com.cyrevik.mas.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;
import com.cyrevik.mas.helper.model.Yodo1MasNetworkPlacement;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerShowPriceTest {

    /**
     * Builds an AdId for the bomda network whose placement carries the given price_type and price;
     * the tests vary only these two fields.
     */
    private static Yodo1MasAdapterBase.AdId adId(String priceType, double price) {
        Yodo1MasNetworkPlacement placement = new Yodo1MasNetworkPlacement();
        placement.price_type = priceType;
        placement.price = price;
        return new Yodo1MasAdapterBase.AdId("bomda", "unit", placement);
    }

    @Test
    public void zeroPricedBiddingPassesOnlyWhileNothingIsShown() {
        Yodo1MasBannerConfig config = new Yodo1MasBannerConfig();
        Yodo1MasBannerAdapterBase adapter = new Yodo1MasBannerAdapterBase(null) {};
        adapter.bannerConfig = config;
        // With no shown banner in the config, a bidding placement priced 0 is accepted.
        assertTrue(adapter.isPriceValuable(adId("bidding", 0)));

        Yodo1MasBannerAdapterBase shown = new Yodo1MasBannerAdapterBase(null) {};
        shown.unitId = adId("manual", 2.0);
        config.curShowBannerAdapter = shown;
        // Once an adapter priced manual 2.0 is shown, both zero-priced bidding and an equal manual
        // 2.0 are rejected, and manual 2.5 passes, so the price must be strictly higher than the
        // shown one.
        assertFalse(adapter.isPriceValuable(adId("bidding", 0)));
        assertFalse(adapter.isPriceValuable(adId("manual", 2.0)));
        assertTrue(adapter.isPriceValuable(adId("manual", 2.5)));
    }

    @Test
    public void aRefreshStartsAgainFromTheFirstPlacement() {
        Yodo1MasAdapterBase.AdId first = adId("manual", 3.0);
        Yodo1MasBannerAdapterBase adapter = new Yodo1MasBannerAdapterBase(Arrays.asList(first, adId("manual", 1.0))) {};
        adapter.getBannerAdId();
        adapter.nextBanner();

        // The true argument is the refresh case; after it, nextBanner picks the first placement
        // (3.0) again instead of moving on from the second.
        adapter.dismissBannerAdvert(true);
        adapter.nextBanner();
        assertEquals(first, adapter.unitId);
    }

    @Test
    public void aBannerDestroyedBeforeAnyLoadLetsGoOfItsAdapters() throws Exception {
        // The helper's no-argument constructor is opened by reflection so the test gets its own
        // helper object.
        Constructor<Yodo1MasBannerHelper> constructor = Yodo1MasBannerHelper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Yodo1MasBannerConfig config = new Yodo1MasBannerConfig();
        // A mutable ArrayList, because destory empties this list in place and the assertion reads
        // the same object; a singletonList could not be emptied.
        config.bannerAdapters = new ArrayList<>(Collections.singletonList(new Yodo1MasBannerAdapterBase(null) {}));

        constructor.newInstance().destory(config);
        assertTrue(config.bannerAdapters.isEmpty());
    }
}

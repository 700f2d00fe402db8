/*
 * Static helpers for mediation banners: they place banner views on screen, convert banner sizes to
 * pixel and dp dimensions, and pick which network adapters may serve or win a banner. Ad size
 * enums come from a name or an int code and are resolved to layout params through
 * getLayoutParamsByBannerSize, which the width and height getters share and evaluate against the
 * current activity from Yodo1MasHelper. Adapter selection narrows candidates by supported size,
 * then by multiple-instance support against configs in Yodo1MasBannerHelper's existSet. A winner
 * is then chosen among loaded adapters by Max/RTB status or by price. Views are added to a single
 * FrameLayout with id yodo1_mas_root, created inside the activity's content view on first use and
 * reused afterwards.
 */
package com.cyrevik.mas.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrevik.mas.R;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.banner.Yodo1MasBannerAdSize;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerHelper;
import com.cyrevik.mas.gplibrary.utils.Yodo1MasGpBannerAdsizeUtil;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasBannerConfig;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Yodo1MasBannerUtil {
    private static final String TAG = "Yodo1MasBannerUtil";

    /**
     * Detaches the view from any current parent first, since a view that already has a parent
     * cannot be added to another group. It then sets gravity and margin params and adds the view
     * to the shared root. Calling it again on a view already shown therefore moves it, rather than
     * adding it twice.
     */
    public static void addBannerView(Activity activity, View view, int gravity, int x, int y) {
        removeBannerView(view);
        FrameLayout.LayoutParams params = getLayoutParams(gravity, x, y);
        ViewGroup group = getRoot(activity);
        view.setLayoutParams(params);
        group.addView(view);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, at density 2.75,
     * 50dp gives 137.5 + 0.5 = 138px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Keeps only the adapters whose advert code is a key in getBannerSizeSupportMap and whose
     * array lists the requested size. Codes absent from the map are dropped, and input order is
     * preserved.
     */
    public static List<Yodo1MasAdapterBase> filterByBannerSize(List<Yodo1MasAdapterBase> advertList, Yodo1MasBannerAdSize bannerAdSize) {
        HashMap<String, Yodo1MasBannerAdSize[]> bannerSizeSupportMap = getBannerSizeSupportMap();
        List<Yodo1MasAdapterBase> filterList = new ArrayList<>();
        for (Yodo1MasAdapterBase advertAdapter : advertList) {
            String advertCode = advertAdapter.getAdvertCode();

            if (!bannerSizeSupportMap.containsKey(advertCode)) {
                continue;
            }

            Yodo1MasBannerAdSize[] bannerSizeArray = bannerSizeSupportMap.get(advertCode);
            int length = bannerSizeArray != null ? bannerSizeArray.length : 0;

            for (int i = 0; i < length; i++) {
                // Every array in the map lists each size at most once, so an adapter is added at
                // most once here.
                if (bannerSizeArray[i].equals(bannerAdSize)) {
                    filterList.add(advertAdapter);
                }
            }
        }
        return filterList;
    }

    /**
     * An adapter whose advertCode matches one held by any config in existSet counts as already in
     * use, and passes only if it supports multiple instances. Adapters with no such match pass
     * unchanged. Order follows advertList.
     */
    public static List<Yodo1MasBannerAdapterBase> filterByMultipleBannerSupport(List<Yodo1MasAdapterBase> advertList, Yodo1MasBannerConfig config) {
        List<Yodo1MasBannerAdapterBase> filterList = new ArrayList<>();
        // 判断已经加载成功过的对象和当前传进来的是否重叠，并做处理
        // 首先判断当前正在广告bannerConfigSet里的列表
        int existNum = Yodo1MasBannerHelper.getInstance().existSet.size();
        Yodo1MasLog.d(TAG, "filterByMultipleBannerSupport: existNum: " + existNum);
        List<Yodo1MasBannerAdapterBase> bannerAdapters = new ArrayList<>();
        if (existNum >= 1) {
            // 存在
            for (Yodo1MasBannerConfig bannerConfig : Yodo1MasBannerHelper.getInstance().existSet) {
                if (bannerConfig != null) {
                    List<Yodo1MasBannerAdapterBase> advertAdapters = bannerConfig.bannerAdapters;
                    if (advertAdapters != null && advertAdapters.size() > 0) {
                        bannerAdapters.addAll(bannerConfig.bannerAdapters);
                    }
                }
            }
        }

        for (Yodo1MasAdapterBase advertAdapter : advertList) {
            Yodo1MasBannerAdapterBase bannerAdapter = advertAdapter.getBannerAdapter();
            boolean isCopy = false;

            for (Yodo1MasBannerAdapterBase existAdapter : bannerAdapters) {
                if (existAdapter != null) {
                    if (bannerAdapter != null) {
                        if (TextUtils.equals(existAdapter.advertCode, bannerAdapter.advertCode)) {
                            isCopy = true;
                            break;
                        }
                    }
                }
            }

            if (!isCopy) {
                filterList.add(bannerAdapter);
            } else {
                if (bannerAdapter.isSupportMultipleInstance()) {
                    filterList.add(bannerAdapter);
                }
            }
        }
        return filterList;
    }

    /**
     * Case-sensitive match against the enum constant names; any other string, including null,
     * returns null rather than a default.
     */
    public static Yodo1MasBannerAdSize formatBannerAdSize(String flag) {
        Yodo1MasBannerAdSize adSize = Yodo1MasBannerAdSize.Banner;
        if (TextUtils.equals(adSize.name(), flag)) {
            return adSize;
        }
        adSize = Yodo1MasBannerAdSize.LargeBanner;
        if (TextUtils.equals(adSize.name(), flag)) {
            return adSize;
        }
        adSize = Yodo1MasBannerAdSize.IABMediumRectangle;
        if (TextUtils.equals(adSize.name(), flag)) {
            return adSize;
        }
        adSize = Yodo1MasBannerAdSize.SmartBanner;
        if (TextUtils.equals(adSize.name(), flag)) {
            return adSize;
        }
        adSize = Yodo1MasBannerAdSize.AdaptiveBanner;
        if (TextUtils.equals(adSize.name(), flag)) {
            return adSize;
        }
        return null;
    }

    /**
     * Returns a height in dp, which getLayoutParamsByBannerSize converts to pixels. Outside the GP
     * area, or when the GP helper throws, it returns 0, so an adaptive banner then gets zero
     * height.
     */
    public static int getAdaptiveBannerHeight(Activity activity) {
        if (Yodo1MasUtils.isAreaGP(activity)) {
            try {
                return Yodo1MasGpBannerAdsizeUtil.getAdaptiveBannerHeight(activity);
            } catch (Exception e) {
                Yodo1MasLog.d(TAG, "getAdaptiveBannerHeight method: error: " + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    public static int getBannerHeight(int format) {
        Yodo1MasBannerAdSize adSize = getYodo1MasBannerAdSize(format);
        return getBannerHeight(adSize);
    }

    /**
     * Computes pixels against the current activity, then converts back to dp with the
     * application's density.
     */
    public static int getBannerHeight(Yodo1MasBannerAdSize adSize) {
        return px2dp(Yodo1MasHelper.getInstance().getApplication(), getBannerHeightInPixels(adSize));
    }

    public static int getBannerHeightInPixels(int format) {
        Yodo1MasBannerAdSize adSize = getYodo1MasBannerAdSize(format);
        return getBannerHeightInPixels(adSize);
    }

    /**
     * Returns 0 when there is no current activity, because getLayoutParamsByBannerSize then
     * returns the null it was given.
     */
    public static int getBannerHeightInPixels(Yodo1MasBannerAdSize adSize) {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        Activity activity = helper.getCurrentActivity();
        ViewGroup.LayoutParams params = getLayoutParamsByBannerSize(activity, adSize, null);
        if (params == null) {
            return 0;
        }
        return params.height;
    }

    /**
     * Each call builds a new map keyed by advert code; filterByBannerSize matches keys exactly
     * against getAdvertCode, so letter case matters.
     */
    public static HashMap<String, Yodo1MasBannerAdSize[]> getBannerSizeSupportMap() {
        HashMap<String, Yodo1MasBannerAdSize[]> bannerSizeSupportMap = new HashMap<>();
        bannerSizeSupportMap.put("bomda", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.LargeBanner,
                Yodo1MasBannerAdSize.IABMediumRectangle,
                Yodo1MasBannerAdSize.SmartBanner,
                Yodo1MasBannerAdSize.AdaptiveBanner
        });
        bannerSizeSupportMap.put("nivolppa", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.AdaptiveBanner
        });

        bannerSizeSupportMap.put("IRONSOURCE", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.LargeBanner,
                Yodo1MasBannerAdSize.IABMediumRectangle,
                Yodo1MasBannerAdSize.SmartBanner,
                Yodo1MasBannerAdSize.AdaptiveBanner
        });
        bannerSizeSupportMap.put("bomda", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.LargeBanner,
                Yodo1MasBannerAdSize.IABMediumRectangle,
                Yodo1MasBannerAdSize.SmartBanner,
                Yodo1MasBannerAdSize.AdaptiveBanner
        });
        bannerSizeSupportMap.put("nivolppa", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.IABMediumRectangle,
        });
        bannerSizeSupportMap.put("facebook", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner
        });
        bannerSizeSupportMap.put("fyber", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner
        });
        bannerSizeSupportMap.put("inmobi", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner
        });
        bannerSizeSupportMap.put("ironsource", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.IABMediumRectangle
        });
        bannerSizeSupportMap.put("unity", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner
        });
        bannerSizeSupportMap.put("vungle", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.IABMediumRectangle
        });
        bannerSizeSupportMap.put("yandex", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.AdaptiveBanner
        });
        bannerSizeSupportMap.put("tencent", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
        });
        bannerSizeSupportMap.put("csj", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
        });
        bannerSizeSupportMap.put("largetnim", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.IABMediumRectangle
        });
        bannerSizeSupportMap.put("yodo1", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
                Yodo1MasBannerAdSize.LargeBanner,
                Yodo1MasBannerAdSize.IABMediumRectangle,
                Yodo1MasBannerAdSize.SmartBanner,
                Yodo1MasBannerAdSize.AdaptiveBanner
        });
        bannerSizeSupportMap.put("bigo", new Yodo1MasBannerAdSize[]{
                Yodo1MasBannerAdSize.Banner,
        });
        return bannerSizeSupportMap;
    }

    public static int getBannerWidth(int format) {
        Yodo1MasBannerAdSize adSize = getYodo1MasBannerAdSize(format);
        return getBannerWidth(adSize);
    }

    public static int getBannerWidth(Yodo1MasBannerAdSize adSize) {
        return px2dp(Yodo1MasHelper.getInstance().getApplication(), getBannerWidthInPixels(adSize));
    }

    public static int getBannerWidthInPixels(int format) {
        Yodo1MasBannerAdSize adSize = getYodo1MasBannerAdSize(format);
        return getBannerWidthInPixels(adSize);
    }

    /**
     * Returns 0 when there is no current activity, before the activity is touched.
     */
    public static int getBannerWidthInPixels(Yodo1MasBannerAdSize adSize) {
        Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
        Activity activity = helper.getCurrentActivity();
        ViewGroup.LayoutParams params = getLayoutParamsByBannerSize(activity, adSize, null);
        if (params == null) {
            return 0;
        }
        // AdaptiveBanner sets width to MATCH_PARENT (-1), so the screen width in pixels is
        // reported instead of the flag.
        if (params.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        return params.width;
    }

    /**
     * Walks the list in order over loaded adapters only. The first loaded adapter that is Max or
     * an RTB placement wins at once, whatever its price. Otherwise the highest price wins, and on
     * a tie the earlier adapter is kept because the comparison is strict. For example, loaded
     * non-RTB prices 1.2, 3.0, 3.0 return the first 3.0 entry. Returns null when nothing is
     * loaded.
     */
    public static Yodo1MasBannerAdapterBase getBestSuitableAdapter(List<Yodo1MasBannerAdapterBase> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        Yodo1MasBannerAdapterBase highestPriceAdapter = null;     // 保留所有广告主中出价最高的广告商
        Yodo1MasBannerAdapterBase maxOrRtbAdapter = null;         // 保留RTCB类型的广告商

        for (Yodo1MasBannerAdapterBase bannerAdapterBase : list) {
            if (bannerAdapterBase != null && bannerAdapterBase.isBannerAdvertLoaded()) {
                if (bannerAdapterBase.isMax() || bannerAdapterBase.isRtbPlacement()) {
                    maxOrRtbAdapter = bannerAdapterBase;
                    break;
                }

                if (highestPriceAdapter == null || bannerAdapterBase.getPrice() > highestPriceAdapter.getPrice()) {
                    highestPriceAdapter = bannerAdapterBase;
                }
            }
        }
        if (maxOrRtbAdapter != null) {
            return maxOrRtbAdapter;
        }
        return highestPriceAdapter;
    }

    /**
     * Looks at every adapter, loaded or not. Because the maximum starts at 0, a list with only
     * zero or negative prices yields 0.
     */
    public static double getHighestPrice(List<Yodo1MasBannerAdapterBase> list) {
        double maxPrice = 0;
        if (list == null || list.size() == 0) {
            return maxPrice;
        }

        for (Yodo1MasBannerAdapterBase bannerAdapterBase : list) {
            if (bannerAdapterBase.getPrice() > maxPrice) {
                maxPrice = bannerAdapterBase.getPrice();
            }
        }
        return maxPrice;
    }

    /**
     * When several bits share an axis, center wins over right or bottom, which win over left or
     * top. For example, 34 (32 | 2) gives CENTER_HORIZONTAL | BOTTOM, and 9 gives LEFT | TOP. An
     * axis with none of its bits set contributes no gravity bits.
     */
    public static FrameLayout.LayoutParams getLayoutParams(int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Input bits: 1 left, 2 horizontal center, 4 right, 8 top, 16 vertical center, 32 bottom
        int horizontalGravity = 0;
        if ((gravity & 2) == 2) {
            horizontalGravity = Gravity.CENTER_HORIZONTAL;
        } else if ((gravity & 4) == 4) {
            horizontalGravity = Gravity.RIGHT;
        } else if ((gravity & 1) == 1) {
            horizontalGravity = Gravity.LEFT;
        }
        int verticalGravity = 0;
        if ((gravity & 16) == 16) {
            verticalGravity = Gravity.CENTER_VERTICAL;
        } else if ((gravity & 32) == 32) {
            verticalGravity = Gravity.BOTTOM;
        } else if ((gravity & 8) == 8) {
            verticalGravity = Gravity.TOP;
        }
        params.gravity = horizontalGravity | verticalGravity;
        return params;
    }

    /**
     * Fills width and height in pixels from the size, writing into the given params when one is
     * passed, or into a new WRAP_CONTENT params otherwise. For example, at density 2 a Banner
     * becomes 640 x 100 and an IABMediumRectangle 600 x 500.
     */
    public static ViewGroup.LayoutParams getLayoutParamsByBannerSize(Activity activity, Yodo1MasBannerAdSize adSize, ViewGroup.LayoutParams params) {
        // A null activity or size returns the caller's params untouched, which may be null.
        if (activity == null || adSize == null) {
            Yodo1MasLog.d(TAG, "getLayoutParamsByBannerSize: ");
            return params;
        }

        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        if (Yodo1MasBannerAdSize.Banner == adSize) {
            params.width = Yodo1MasBannerUtil.dp2px(activity, 320);
            params.height = Yodo1MasBannerUtil.dp2px(activity, 50);
        } else if (Yodo1MasBannerAdSize.LargeBanner == adSize) {
            params.width = Yodo1MasBannerUtil.dp2px(activity, 320);
            params.height = Yodo1MasBannerUtil.dp2px(activity, 100);
        } else if (Yodo1MasBannerAdSize.IABMediumRectangle == adSize) {
            params.width = Yodo1MasBannerUtil.dp2px(activity, 300);
            params.height = Yodo1MasBannerUtil.dp2px(activity, 250);
        } else if (Yodo1MasBannerAdSize.SmartBanner == adSize) {
            // SmartBanner dimensions come from the GP helper and are 0 outside the GP area or on
            // error.
            params.width = getSmartBannerWidthInPixels(activity);
            params.height = getSmartBannerHeightInPixels(activity);
        } else if (Yodo1MasBannerAdSize.AdaptiveBanner == adSize) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = Yodo1MasBannerUtil.dp2px(activity, getAdaptiveBannerHeight(activity));
        }
        return params;
    }

    /**
     * Sorts the loaded adapters by price, highest first. Collections.sort is stable, so adapters
     * with equal prices keep their list order. The top two are then compared, and a single loaded
     * adapter is returned without any notification. Returns null when none is loaded.
     */
    public static Yodo1MasBannerAdapterBase getPriceWinAdapter(List<Yodo1MasBannerAdapterBase> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        List<Yodo1MasBannerAdapterBase> loadedAdapters = new ArrayList<>();
        for (Yodo1MasBannerAdapterBase adapterBase : list) {
            if (adapterBase != null && adapterBase.isBannerAdvertLoaded()) {
                loadedAdapters.add(adapterBase);
            }
        }
        if (loadedAdapters.size() == 0) {
            return null;
        }

        if (loadedAdapters.size() == 1) {
            return loadedAdapters.get(0);
        }

        Collections.sort(loadedAdapters, new Comparator<Yodo1MasBannerAdapterBase>() {
            @Override
            public int compare(Yodo1MasBannerAdapterBase o1, Yodo1MasBannerAdapterBase o2) {
                return Double.compare(o2.getPrice(), o1.getPrice());
            }
        });

        Yodo1MasBannerAdapterBase winAdapter = loadedAdapters.get(0);
        Yodo1MasBannerAdapterBase lossAdapter = loadedAdapters.get(1);

        // Only the top two take part in the notification. An RTCB winner is told the runner-up's
        // price and code; failing that, an RTCB runner-up is told it lost. Adapters ranked lower
        // get no notice.
        if (Yodo1MasAdUtil.isRtcbPlacement(winAdapter.getBannerAdId())) {
            winAdapter.notifyWin(lossAdapter.getPrice(), lossAdapter.advertCode);
        } else if (Yodo1MasAdUtil.isRtcbPlacement(lossAdapter.getBannerAdId())) {
            lossAdapter.notifyLoss(winAdapter.getPrice(), winAdapter.advertCode, 102);
        }
        return winAdapter;
    }

    /**
     * Looks the root up by id inside android.R.id.content, so each activity gets its own root,
     * created once and reused on later calls.
     */
    private static FrameLayout getRoot(Activity activity) {
        FrameLayout frameLayout = activity.findViewById(android.R.id.content);
        FrameLayout root = frameLayout.findViewById(R.id.yodo1_mas_root);
        if (root == null) {
            root = new FrameLayout(activity);
            root.setId(R.id.yodo1_mas_root);
            frameLayout.addView(root);
        }
        return root;
    }

    /**
     * Returns 0 outside the GP area or when the GP helper throws.
     */
    private static int getSmartBannerHeightInPixels(Context context) {
        if (Yodo1MasUtils.isAreaGP(context)) {
            try {
                return Yodo1MasGpBannerAdsizeUtil.getSmartBannerHeightInPixels(context);
            } catch (Exception e) {
                Yodo1MasLog.d(TAG, "getAdaptiveBannerHeight method: error: " + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns 0 outside the GP area or when the GP helper throws.
     */
    private static int getSmartBannerWidthInPixels(Context context) {
        if (Yodo1MasUtils.isAreaGP(context)) {
            try {
                return Yodo1MasGpBannerAdsizeUtil.getSmartBannerWidthInPixels(context);
            } catch (Exception e) {
                Yodo1MasLog.d(TAG, "getAdaptiveBannerHeight method: error: " + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    /**
     * Matches the enum's int value in declaration order; unlike formatBannerAdSize, an unknown
     * code falls back to Banner, so sizes are never null here.
     */
    private static Yodo1MasBannerAdSize getYodo1MasBannerAdSize(int format) {
        Yodo1MasBannerAdSize bannerAdSize = Yodo1MasBannerAdSize.Banner;
        if (bannerAdSize.getValue() == format) {
            return bannerAdSize;
        }
        bannerAdSize = Yodo1MasBannerAdSize.LargeBanner;
        if (bannerAdSize.getValue() == format) {
            return bannerAdSize;
        }
        bannerAdSize = Yodo1MasBannerAdSize.IABMediumRectangle;
        if (bannerAdSize.getValue() == format) {
            return bannerAdSize;
        }
        bannerAdSize = Yodo1MasBannerAdSize.SmartBanner;
        if (bannerAdSize.getValue() == format) {
            return bannerAdSize;
        }
        bannerAdSize = Yodo1MasBannerAdSize.AdaptiveBanner;
        if (bannerAdSize.getValue() == format) {
            return bannerAdSize;
        }
        return Yodo1MasBannerAdSize.Banner;
    }

    /**
     * Rounds to the nearest dp. For example, 138px at density 2.75 gives 50.18 + 0.5, truncated to
     * 50.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Does nothing for a null view or one whose parent is not a ViewGroup.
     */
    public static void removeBannerView(View currentView) {
        if (currentView != null) {
            if (currentView.getParent() instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) currentView.getParent();
                group.removeView(currentView);
            }
        }
    }

    /**
     * Uses zero offsets, which set rightMargin and bottomMargin to 0 and leave all margins empty.
     */
    public static void addBannerView(Activity activity, View view, int gravity) {
        addBannerView(activity, view, gravity, 0, 0);
    }

    public static void addBannerView(Activity activity, View view, int x, int y) {
        // 9 = top (8) | left (1)
        addBannerView(activity, view, 9, x, y);
    }

    /**
     * A positive offset becomes a left or top margin, and zero or a negative one becomes a right
     * or bottom margin of its absolute value. For example, x = -20 gives rightMargin 20, and y =
     * 30 gives topMargin 30.
     */
    private static FrameLayout.LayoutParams getLayoutParams(int gravity, int x, int y) {
        FrameLayout.LayoutParams params = getLayoutParams(gravity);
        if (x > 0) {
            params.leftMargin = x;
        } else {
            params.rightMargin = -x;
        }
        if (y > 0) {
            params.topMargin = y;
        } else {
            params.bottomMargin = -y;
        }
        return params;
    }
}

package com.cyrevik.mas.helper;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;

/**
 * Lookup tables from enum ordinal to a fixed 1-based case number; a slot left at 0 means the
 * constant is not mapped.
 */
public class Yodo1MasHelper$13 {
    public static final int[] $SwitchMap$com$yodo1$mas$helper$model$Yodo1MasAdBuildConfig$UMPState;
    public static final int[] $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType;

    static {
        $SwitchMap$com$yodo1$mas$helper$model$Yodo1MasAdBuildConfig$UMPState = new int[Yodo1MasAdBuildConfig.UMPState.values().length];
        // Each entry is guarded by NoSuchFieldError, so a constant missing at run time leaves its
        // slot 0 instead of failing class initialisation.
        try {
            $SwitchMap$com$yodo1$mas$helper$model$Yodo1MasAdBuildConfig$UMPState[Yodo1MasAdBuildConfig.UMPState.ENABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$helper$model$Yodo1MasAdBuildConfig$UMPState[Yodo1MasAdBuildConfig.UMPState.DISABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$helper$model$Yodo1MasAdBuildConfig$UMPState[Yodo1MasAdBuildConfig.UMPState.NOT_SET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The size follows values().length, so new AdType constants stay in range but map to 0
        // until listed.
        $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType = new int[Yodo1Mas.AdType.values().length];
        try {
            $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType[Yodo1Mas.AdType.Reward.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType[Yodo1Mas.AdType.Interstitial.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType[Yodo1Mas.AdType.Banner.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType[Yodo1Mas.AdType.Native.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType[Yodo1Mas.AdType.RewardedInterstitial.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$yodo1$mas$Yodo1Mas$AdType[Yodo1Mas.AdType.AppOpen.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}

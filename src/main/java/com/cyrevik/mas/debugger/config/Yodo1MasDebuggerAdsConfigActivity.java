/*
 * Debugger screen that loads and shows one test ad of the type named in the intent. onCreate picks
 * the first mediation adapter the helper lists for that type, keeps its per-format adapter in an
 * untyped field and shows its unit id. One button toggles on its selected state: unselected loads,
 * disabling it until a callback class calls loadSuccessful or loadFail; selected shows, after
 * which showSuccessful returns it to load. loadAd and showAd dispatch on the adapter's runtime
 * class.
 */
package com.cyrevik.mas.debugger.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.appopenad.Yodo1MasAppOpenAdapterBase;
import com.cyrevik.mas.banner.Yodo1MasBannerAdapterBase;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.interstitial.Yodo1MasInterstitialAdapterBase;
import com.cyrevik.mas.mediation.Yodo1MasAdapterBase;
import com.cyrevik.mas.nativeads.Yodo1MasNativeAdapterBase;
import com.cyrevik.mas.reward.Yodo1MasRewardAdapterBase;
import com.cyrevik.mas.rewardedinterstitial.Yodo1MasRewardedInterstitialAdapterBase;
import com.cyrevik.mas.utils.RR;

import java.util.List;

public class Yodo1MasDebuggerAdsConfigActivity extends AppCompatActivity {
	/**
	 * Intent extra keys: the ad type name, parsed by Yodo1Mas.AdType.getAdType, and the network
	 * name, shown as text and as the title.
	 */
	public static final String KEY_AD_TYPE = "ad_type";
	public static final String KEY_AD_NETWORK = "ad_network";
	private Yodo1Mas.AdType adType;
	private ConstraintLayout contentView;
	private Button actionButton;
	private TextView statusView;
	/**
	 * Per-format adapter chosen in onCreate. It stays null when getAdType returns null, when no
	 * adapter is listed or when the lookup yields none. loadAd and showAd test it with instanceof,
	 * and null falls through to loadFail("no adapter").
	 */
	private Object adapter;

	/**
	 * True only when the helper is both in test mode and on a test device; it changes just the
	 * button labels.
	 */
	private boolean isTest() {
		return Yodo1MasHelper.getInstance().isTestMode() && Yodo1MasHelper.getInstance().isTestDevice();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View rootView = inflater.inflate(RR.layout(this, "yodo1_mas_debugger_ads_config_activity"), null);
		setContentView(rootView);

		contentView = findViewById(RR.id(this, "yodo1_mas_debugger_ads_config_content"));
		TextView formatView = findViewById(RR.id(this, "yodo1_mas_debugger_ads_config_format"));
		TextView networkView = findViewById(RR.id(this, "yodo1_mas_debugger_ads_config_network"));
		TextView codeView = findViewById(RR.id(this, "yodo1_mas_debugger_ads_config_code"));
		statusView = findViewById(RR.id(this, "yodo1_mas_debugger_ads_config_ad_status"));
		actionButton = findViewById(RR.id(this, "yodo1_mas_debugger_ads_config_actions"));

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only loadSuccessful selects the button, so a click after a successful load shows
				// the ad and any other click loads one.
				if (v.isSelected()) {
					showAd();
				} else {
					loadAd();
				}
			}
		});

		// When getAdType returns null, the format and code views keep their layout text and
		// adapter stays null.
		adType = Yodo1Mas.AdType.getAdType(getIntent().getStringExtra(KEY_AD_TYPE));
		if (adType != null) {
			formatView.setText(adType.getName());
			Yodo1MasAdapterBase base = null;
			String code = null;
			Yodo1MasHelper helper = Yodo1MasHelper.getInstance();
			switch (adType) {
				case Reward: {
					// Each case takes only the first listed adapter; rewarded, interstitial and
					// app-open also take its first ad id. The field is assigned even when the
					// lookup returns null.
					List<Yodo1MasAdapterBase> list = helper.getAdaptersForReward();
					if (list.size() > 0) {
						base = list.get(0);
						if (base.rewardAdIds.size() > 0) {
							Yodo1MasAdapterBase.AdId adId = base.rewardAdIds.get(0);
							Yodo1MasRewardAdapterBase adapter = base.getRewardAdapter(adId);
							this.adapter = adapter;
							if (adapter != null) {
								code = adapter.getAdUnitId();
							}
						}
					}
				}
				break;
				case Interstitial: {
					List<Yodo1MasAdapterBase> list = helper.getAdaptersForInterstitial();
					if (list.size() > 0) {
						base = list.get(0);
						if (base.interstitialAdIds.size() > 0) {
							Yodo1MasAdapterBase.AdId adId = base.interstitialAdIds.get(0);
							Yodo1MasInterstitialAdapterBase adapter = base.getInterstitialAdapter(adId);
							this.adapter = adapter;
							if (adapter != null) {
								code = adapter.getAdUnitId();
							}
						}
					}
				}
				break;
				case Banner: {
					List<Yodo1MasAdapterBase> list = helper.getAdaptersForBanner();
					if (list.size() > 0) {
						base = list.get(0);
						Yodo1MasBannerAdapterBase adapter = base.getBannerAdapter();
						this.adapter = adapter;
						if (adapter != null) {
							code = adapter.getBannerAdId().adId;
						}
					}
				}
				break;
				case Native: {
					List<Yodo1MasAdapterBase> list = helper.getAdaptersForNative();
					if (list.size() > 0) {
						base = list.get(0);
						Yodo1MasNativeAdapterBase adapter = base.getNativeAdapter();
						this.adapter = adapter;
						if (adapter != null) {
							code = adapter.getAdUniId(false);
						}
					}
				}
				break;
				case RewardedInterstitial: {
					List<Yodo1MasAdapterBase> list = helper.getAdaptersForRewardedInterstitial();
					if (list.size() > 0) {
						base = list.get(0);
						Yodo1MasRewardedInterstitialAdapterBase adapter = base.getRewardedInterstitialAdapter();
						this.adapter = adapter;
						if (adapter != null) {
							code = adapter.getAdUnitId(false);
						}
					}
				}
				break;
				case AppOpen:
					List<Yodo1MasAdapterBase> list = helper.getAdaptersForAppOpenAd();
					if (list.size() > 0) {
						base = list.get(0);
						if (base.appOpenAdIds.size() > 0) {
							Yodo1MasAdapterBase.AdId adId = base.appOpenAdIds.get(0);
							Yodo1MasAppOpenAdapterBase adapter = base.getAppOpenAdapter(adId);
							this.adapter = adapter;
							if (adapter != null) {
								code = adapter.getAdUnitId();
							}
						}
					}
					break;
			}
			// An empty or null unit id is printed as the word null.
			if (TextUtils.isEmpty(code)) {
				codeView.setText("null");
			} else {
				codeView.setText(code);
			}
		}

		String network = getIntent().getStringExtra(KEY_AD_NETWORK);
		networkView.setText(network);
		setTitle(network);
	}

	/**
	 * Loads a test ad through the adapter of the type, whose callbacks end in loadSuccessful or
	 * loadFail. The button stays disabled until then.
	 */
	private void loadAd() {
		// Disabling first blocks a second load while one is pending; the button comes back on in
		// loadSuccessful or loadFail.
		actionButton.setEnabled(false);
		// The callback is assigned before the load starts, so a result reported right away still
		// reaches this activity.
		if (adapter instanceof Yodo1MasRewardAdapterBase) {
			((Yodo1MasRewardAdapterBase) adapter).callback = new RewardCallback(this);
			((Yodo1MasRewardAdapterBase) adapter).loadRewardAdvert(this);
		} else if (adapter instanceof Yodo1MasInterstitialAdapterBase) {
			((Yodo1MasInterstitialAdapterBase) adapter).callback = new InterstitialCallback(this);
			((Yodo1MasInterstitialAdapterBase) adapter).loadInterstitialAdvert(this);
		} else if (adapter instanceof Yodo1MasRewardedInterstitialAdapterBase) {
			((Yodo1MasRewardedInterstitialAdapterBase) adapter).callback = new RewardedInterstitialCallback(this);
			((Yodo1MasRewardedInterstitialAdapterBase) adapter).loadRewardedInterstitialAdvert(this);
		} else if (adapter instanceof Yodo1MasAppOpenAdapterBase) {
			((Yodo1MasAppOpenAdapterBase) adapter).callback = new AppOpenCallback(this);
			((Yodo1MasAppOpenAdapterBase) adapter).loadAppOpenAdvert(this);
		} else if (adapter instanceof Yodo1MasBannerAdapterBase) {
			Yodo1MasBannerAdapterBase banner = (Yodo1MasBannerAdapterBase) adapter;
			// Banners take two callbacks: only advertAdapterCallback's onLoadFinished reports
			// back, through loadSuccessful; BannerAdvertCallback changes nothing on screen.
			banner.bannerCallback = new BannerAdvertCallback(this);
			banner.advertAdapterCallback = new BannerAdapterCallback(this);
			banner.loadBannerAdvert(this);
		} else if (adapter instanceof Yodo1MasNativeAdapterBase) {
			((Yodo1MasNativeAdapterBase) adapter).setCallback(new NativeCallback(this));
			((Yodo1MasNativeAdapterBase) adapter).loadNativeAd(this);
		} else {
			// Reached when onCreate found no adapter; it also re-enables the button disabled
			// above.
			loadFail("no adapter");
		}
	}

	/**
	 * Full-screen types show over this screen; a banner or native view is put into the content
	 * view.
	 */
	private void showAd() {
		// Stays null for full-screen formats, which the adapters show themselves from this
		// activity.
		View adView = null;
		if (adapter instanceof Yodo1MasRewardAdapterBase) {
			((Yodo1MasRewardAdapterBase) adapter).showRewardAdvertFromActivity(this);
		} else if (adapter instanceof Yodo1MasInterstitialAdapterBase) {
			((Yodo1MasInterstitialAdapterBase) adapter).showInterstitialAdvertFromActivity(this);
		} else if (adapter instanceof Yodo1MasRewardedInterstitialAdapterBase) {
			((Yodo1MasRewardedInterstitialAdapterBase) adapter).showRewardedInterstitialAdvertFromActivity(this);
		} else if (adapter instanceof Yodo1MasAppOpenAdapterBase) {
			((Yodo1MasAppOpenAdapterBase) adapter).showAppOpenAdvertFromActivity(this);
		} else if (adapter instanceof Yodo1MasBannerAdapterBase) {
			adView = ((Yodo1MasBannerAdapterBase) adapter).getBannerView();
		} else if (adapter instanceof Yodo1MasNativeAdapterBase) {
			adView = ((Yodo1MasNativeAdapterBase) adapter).getNativeAdView();
		}
		if (adView != null) {
			// Removing old children first keeps a single ad view in the content area when shown
			// again.
			contentView.removeAllViews();
			contentView.addView(adView);
		}
		// Runs straight after the show call, not on an ad event, so the button returns to load at
		// once.
		showSuccessful();
	}

	/**
	 * Package-private so the callback classes can call it, always through runOnUiThread; selecting
	 * the button makes the next click show.
	 */
	final void loadSuccessful() {
		statusView.setText("Ad loaded");
		actionButton.setEnabled(true);
		actionButton.setSelected(true);
		actionButton.setText(isTest() ? "Show Test AD" : "Show AD");
	}

	/**
	 * Unselects the button so the next click retries the load; for example, the status reads
	 * "fail: no adapter" when onCreate found nothing.
	 */
	final void loadFail(String message) {
		statusView.setText("fail: " + message);
		actionButton.setEnabled(true);
		actionButton.setSelected(false);
		actionButton.setText(isTest() ? "Load Test AD" : "Load AD");
	}

	private void showSuccessful() {
		// Clears the status and unselects the button, so each show needs a fresh load.
		statusView.setText(null);
		actionButton.setEnabled(true);
		actionButton.setSelected(false);
		actionButton.setText(isTest() ? "Load Test AD" : "Load AD");
	}
}

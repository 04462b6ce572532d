/*
 * Full-screen start screen that fetches ad settings from a server, stores them in AdConfig, and
 * then shows a splash ad or goes straight to MainActivity. init picks one of two requests:
 * queryAdMethod also loads the ad code ids, while initAdConfig only refreshes flags using the
 * stored app id. Each request ends in showMain, either after a reply or after its third failed
 * attempt. showMain waits 500 ms, initialises the ad SDK if needed, then calls loadSplashAd or
 * goToMainActivity. Splash load failure, render failure and ad close all lead to goToMainActivity,
 * which finishes this screen.
 */
package com.elnodor.image.nten.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elnodor.image.nten.MainActivity;
import com.elnodor.image.nten.R;
import com.elnodor.image.nten.ad.AdActivity;
import com.elnodor.image.nten.ad.AdConfig;
import com.elnodor.image.nten.ad.TTAdManagerHolder;
import com.elnodor.image.nten.ad.UIUtils;
import com.elnodor.image.nten.base.BaseActivity;
import com.elnodor.image.nten.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
	
	/**
	 * Timeout in milliseconds passed to loadSplashAd for the splash request.
	 */
	private static final int AD_TIME_OUT = 3500;
	@BindView(R.id.splash_container)
	FrameLayout mSplashContainer;
	
	/**
	 * Counts config requests made, starting at 1 for the first attempt.
	 */
	private int loadCount = 1;
	
	private void initUmeng() {
		// Called only from showMain's ads-enabled branch, so analytics is not set up when ads are
		// disabled.
		UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel),
				UMConfigure.DEVICE_TYPE_PHONE, "");// 第五个参数E是UMessage_Secret
		// 页面采集模式

		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero animations make the hand-off to MainActivity appear instant instead of playing an
		// exit transition.
		overridePendingTransition(0, 0);

	}
	
	private void showMain() {

		// A missing splash code id turns off all ads, not just the splash, so the delayed block
		// goes straight to MainActivity.
		if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
			AdConfig.adDisable = true;
		}
		
		// The no-argument Handler uses the calling thread's looper; showMain is reached from
		// results delivered on the main thread, so the block runs there 500 ms later.
		Handler mainHandler = new Handler();
		mainHandler.postDelayed(() -> {
			if (!AdConfig.adDisable) {//广告未关闭
				initUmeng();
				Log.i("广告TAG", "开始初始化");
				if (TTAdSdk.isInitSuccess()) {
					Log.i("广告TAG", "初始化成功1");
					if (AdConfig.isShowSplashAd) {
						loadSplashAd();
					} else {
						goToMainActivity();
					}
				} else {
					// Navigation from these callbacks is wrapped in runOnUiThread so the activity
					// switch happens on the main thread whichever thread the SDK calls back on.
					TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
						@Override
						public void success() {
							Log.i("广告TAG", "初始化成功");
							if (AdConfig.isShowSplashAd) {
								loadSplashAd();
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										goToMainActivity();
									}
								});
							}
						}
						@Override
						public void fail(int code, String msg) {
							Log.i("广告TAG", "初始化失败");
							// Marks ads disabled in the shared AdConfig state as well as skipping
							// the splash.
							AdConfig.adDisable = true;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									goToMainActivity();
								}
							});
						}
					});
				}
			} else {
				goToMainActivity();
			}
		}, 500);
	}

	private void queryAdMethod() {

		// Queries with a fixed key and, unlike initAdConfig, copies the ad app id and every ad
		// code id from the returned map into AdConfig.
		RxHttp.postForm("api/queryConfigByKey")
				.add("key", "com.unoigut.ntiepgg.oyhis")
				.asClass(AdConfigModel.class)
				.to(RxLife.toMain(this))
				.subscribe(new ResourceObserver<AdConfigModel>() {
					@Override
					public void onNext(AdConfigModel adConfigModel) {
						boolean closeAd;
						// Only a 200 response with a map is applied in full; otherwise just the
						// closeAd flag is applied.
						if (adConfigModel.getCode() == 200) {
							Map<String, String> map = adConfigModel.getObj();
							if (map != null) {
								AdConfig.setAdAppId(map.get("appName"));
								AdConfig.setSplashCodeId(map.get("huawei"));
								AdConfig.setVideoCodeId(map.get("vivo"));
								AdConfig.setDialogCodeId(map.get("xiaomi"));
								AdConfig.setBannerCodeId(map.get("oppo"));
								AdConfig.setFeedCodeId(map.get("three"));
								// In this branch closeAd can only switch ads off; a value other
								// than 1 leaves an earlier disable in place.
								closeAd = adConfigModel.getCloseAd() == 1;
								if (closeAd) {
									AdConfig.adDisable = true;
								}
								// The server's vacation value is the default; adMode "1" to "5"
								// overrides it with a fixed mode, and any other adMode, including
								// null, keeps it.
								AdConfig.vacation = adConfigModel.getVacation();
								// 单独生效
								String adMode = map.get("adMode");
								if ("1".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
								} else if ("2".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
								} else if ("3".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
								} else if ("4".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
								} else if ("5".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
								}

								String adDelay = map.get("adDelay");//观看广告间隔时间
								if (!TextUtils.isEmpty(adDelay)) {
									try {
										// The value is in minutes: "5" becomes 5 * 60 * 1000 =
										// 300000 ms. A non-numeric value is logged and the
										// previous AdDelay stays.
										AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}

								//开屏广告
								String zol = map.get("zol");
								// The splash is hidden only when isHuawei() is true and either zol is set
								// or vacation is VACATION_OFF_WORK_NOSPLASHAD; every other case shows it.
								if (TextUtils.isEmpty(zol) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {//开屏不关闭
									AdConfig.isShowSplashAd = true;
								} else {
									if (AdConfig.isHuawei()) {//华为屏蔽开屏
										AdConfig.isShowSplashAd = false;
									} else {
										AdConfig.isShowSplashAd = true;
									}
								}
							} else {
								closeAd = adConfigModel.getCloseAd() == 1;
								// Unlike the full branch, this assigns directly, so a closeAd
								// other than 1 re-enables ads.
								AdConfig.adDisable = closeAd;
							}
						} else {
							closeAd = adConfigModel.getCloseAd() == 1;
							AdConfig.adDisable = closeAd;
						}
						showMain();
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onError(Throwable e) {
						// loadCount starts at 1: the first failure raises it to 2 and retries, the
						// second to 3 and retries, and the third finds 3 > 2 and proceeds with
						// whatever AdConfig already holds, so at most three requests are made.
						if (loadCount > 2) {
							showMain();
						} else {
							loadCount++;
							queryAdMethod();
						}
					}
				});
	}

	private void initAdConfig() {
		// Queries with the stored ad app id; flags and modes are updated but the stored code ids
		// stay as they are.
		RxHttp.postForm("api/queryConfigByKey")
				.add("key", AdConfig.getAdAppId())
				.asClass(AdConfigModel.class)
				.to(RxLife.toMain(this))
				.subscribe(new ResourceObserver<AdConfigModel>() {
					@Override
					public void onNext(AdConfigModel adConfigModel) {
						boolean closeAd;
						if (adConfigModel.getCode() == 200) {
							Map<String, String> map = adConfigModel.getObj();
							if (map != null) {
								// Ads are also disabled when the server status is "0" and the
								// entry keyed by this build's channel string equals "1.1",
								// ignoring case.
								if ("0".equals(map.get("status")) && "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
									AdConfig.adDisable = true;
								}
								closeAd = adConfigModel.getCloseAd() == 1;
								if (closeAd) {
									AdConfig.adDisable = true;
								}
								AdConfig.vacation = adConfigModel.getVacation();
								// 单独生效
								String adMode = map.get("adMode");
								if ("1".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
								} else if ("2".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
								} else if ("3".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
								} else if ("4".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
								} else if ("5".equals(adMode)) {
									AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
								}

								String adDelay = map.get("adDelay");//观看广告间隔时间
								if (!TextUtils.isEmpty(adDelay)) {
									try {
										AdActivity.AdDelay = Integer.parseInt(adDelay) * 60 * 1000;
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}

								//开屏广告
								String zol = map.get("zol");
								// Same splash rule as in queryAdMethod.
								if (TextUtils.isEmpty(zol) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {//开屏不关闭
									AdConfig.isShowSplashAd = true;
								} else {
									if (AdConfig.isHuawei()) {//华为屏蔽开屏
										AdConfig.isShowSplashAd = false;
									} else {
										AdConfig.isShowSplashAd = true;
									}
								}
							} else {
								closeAd = adConfigModel.getCloseAd() == 1;
								AdConfig.adDisable = closeAd;
							}
						} else {
							closeAd = adConfigModel.getCloseAd() == 1;
							AdConfig.adDisable = closeAd;
						}
						showMain();
					}

					@Override
					public void onComplete() {
					}

					@Override
					public void onError(Throwable e) {
						// Same three-attempt limit as queryAdMethod, using the same counter.
						if (loadCount > 2) {
							showMain();
						} else {
							loadCount++;
							initAdConfig();
						}
					}
				});
	}
	
	final void loadSplashAd() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		
		int width = UIUtils.getScreenWidthInPx(this);
		int height = UIUtils.getScreenHeight(this);
		float expressViewWidth = UIUtils.getScreenWidthDp(this);
		float expressViewHeight = UIUtils.px2dip(this, height);
		
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(AdConfig.getSplashCodeId())
				.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
				.setImageAcceptedSize(width, height)
				.build();
		
		TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);
		ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashLoadSuccess() {
			}
			
			@Override
			public void onSplashLoadFail(CSJAdError error) {
				// Each failed or finished ad moves on to the main screen through goToMainActivity.
				goToMainActivity();
			}
			
			@Override
			public void onSplashRenderSuccess(CSJSplashAd ad) {
				if (ad == null) return;
				mSplashContainer.setVisibility(View.VISIBLE);
				ad.showSplashView(mSplashContainer);
				ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
					@Override
					public void onSplashAdShow(CSJSplashAd csjSplashAd) {
						Log.d("广告TAG", "onAdShow");
					}
					
					@Override
					public void onSplashAdClick(CSJSplashAd csjSplashAd) {
						Log.d("广告TAG", "onAdClicked");
					}
					
					@Override
					public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
						goToMainActivity();
					}
				});
			}
			
			@Override
			public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
				goToMainActivity();
			}
		}, AD_TIME_OUT);
	}
	
	final void goToMainActivity() {
		Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
		startActivity(intent);
		// The container is null once the bindings are cleared; otherwise its views, including the
		// splash ad's, are removed before finishing.
		if (mSplashContainer != null) {
			mSplashContainer.removeAllViews();
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The platform requires window features to be requested before content is added, so these
		// calls come ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_launcher;
	}
	
	@Override
	protected void init() {
		// A launch flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT means the task already exists, so this
		// instance finishes at once.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			// 重置设置
			AdActivity.lastWatchVideo = 0;
			// These fields are static on AdActivity, so the reset is shared by all of its
			// instances.
			AdActivity.lastShowDialog = 0;
			AdActivity.onlyOneVideo = true;
			
			// An ad app id of "1" or no stored splash code id means the code ids must be fetched,
			// so queryAdMethod runs; otherwise only flags are refreshed.
			if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
				queryAdMethod();
			} else {
				initAdConfig();
			}
		}
	}
}

/*
 * Drives MainActivity on Robolectric's main looper and checks what the game receives, read back
 * from log entries under the tag Unity with the UnityObj. prefix removed. Ad loads start 12 s
 * after the screen opens. Tests advance the fake clock with idleFor, then check the received
 * calls, their order, and views found by tag in the content frame. Clearing the active network
 * makes loads fail, and the tests expect a retry 6 s later. Other tests cover the splash fade, the
 * draggable float, back presses, and the plain values the game can read.
 */
package com.sytenia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.sytenia.core.ui.activity.MainActivity;
import com.sytenia.gromore.R;
import com.sytenia.gromore.config.GroMorePlacementConstant;
import com.sytenia.gromore.loader.RewardVideoAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The game screen opens after the user agreed, with the consent-gated SDKs started.
        AppApplication.initThirdPartySdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The activity may already be destroyed by the test itself, so a second destroy is
        // skipped; without open, controller is null and nothing runs.
        if (controller != null && !activity.isDestroyed()) {
            controller.destroy();
        }
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the game received: "method(message)" for each UnitySendMessage to UnityObj. */
    private static List<String> unity() {
        // Each entry is logged as UnityObj.method(args), so stripping the prefix leaves text such
        // as onBannerAdRequest().
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(log -> log.msg.substring("UnityObj.".length()))
                .collect(Collectors.toList());
    }

    private static void noNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ad loads are expected to fail with code 1001 and a network-error
        // message.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private View content() {
        // Ad views and floating views are added under the content frame and are looked up there by
        // tag.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void adsLoadTwelveSecondsAfterTheScreenOpens() {
        open();
        // Nothing arrives by 11.9 s; the next 100 ms reaches 12 s, when all three ad types start
        // loading.
        idleFor(11_900);
        assertTrue(unity().isEmpty());
        idleFor(100);
        List<String> received = unity();
        assertTrue(received.contains("onBannerAdRequest()"));
        assertTrue(received.contains("onInterstitialAdRequest()"));
        assertTrue(received.contains("onRewardVideoAdRequest()"));
    }

    @Test
    public void bannerFloatsAtTheBottomAndRelaysItsEvents() {
        open();
        idleFor(12_000);
        View banner = content().findViewWithTag("bannerViewTag");
        assertNotNull(banner);
        // The banner is pinned to the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        List<String> received = unity();
        assertTrue(received.indexOf("onBannerAdRequest()") < received.indexOf("onBannerAdReady()"));
        assertTrue(received.contains("onBannerAdShow()"));
        // Show success reports eCPM, placement id and network name as JSON.
        assertTrue(received.contains("onBannerAdShowSuccess({\"eCPM\":12.5,\"ritId\":\"948000005\",\"adnName\":\"pangle\"})"));

        banner.findViewWithTag("banner_ad").performClick();
        assertTrue(unity().contains("onBannerAdClick()"));
        banner.findViewWithTag("close").performClick();
        assertTrue(unity().contains("onBannerAdClose()"));
        // Closing the banner removes its float view from the content frame.
        assertNull(content().findViewWithTag("bannerViewTag"));
    }

    @Test
    public void hideBannerAdRemovesTheFloat() {
        open();
        idleFor(12_000);
        activity.hideBannerAd();
        assertNull(content().findViewWithTag("bannerViewTag"));
    }

    @Test
    public void failedLoadsAreRelayedAndRetriedSixSecondsLater() {
        noNetwork();
        open();
        idleFor(12_000);
        String failure = "({\"code\":1001,\"msg\":\"network error: no active network connection\"})";
        assertTrue(unity().contains("onBannerAdFailed" + failure));
        assertTrue(unity().contains("onInterstitialAdFailed" + failure));
        assertTrue(unity().contains("onRewardVideoAdFailed" + failure));
        // Clearing the log means the following checks see only the retry.
        ShadowLog.clear();
        // Quiet for 5.9 s after the failure; at 6 s all three ad types request again.
        idleFor(5_900);
        assertTrue(unity().isEmpty());
        idleFor(100);
        assertTrue(unity().contains("onBannerAdRequest()"));
        assertTrue(unity().contains("onInterstitialAdRequest()"));
        assertTrue(unity().contains("onRewardVideoAdRequest()"));
    }

    @Test
    public void bannerWithoutPlacementIdFailsOnceWithoutRetry() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Removing the banner placement entry makes MetaDataHelper return the text null; the test
        // expects a single failure with code -1 and no retry over 20 s.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.remove(GroMorePlacementConstant.GroMoreBannerAdPlacementIdPlaceholder);
        open();
        idleFor(12_000);
        assertTrue(unity().stream().anyMatch(m -> m.startsWith("onBannerAdFailed({\"code\":-1,")));
        ShadowLog.clear();
        idleFor(20_000);
        assertFalse(unity().stream().anyMatch(m -> m.startsWith("onBanner")));
    }

    @Test
    public void disabledAdTypeIsNeverRequested() {
        // A static flag shared by every test, restored in finally even if open throws, so other
        // tests still see the banner enabled.
        GroMorePlacementConstant.BANNER_ENABLE = false;
        try {
            open();
            idleFor(12_000);
        } finally {
            GroMorePlacementConstant.BANNER_ENABLE = true;
        }
        // The other ad types still load while the banner is disabled.
        assertFalse(unity().stream().anyMatch(m -> m.startsWith("onBanner")));
        assertTrue(unity().contains("onInterstitialAdRequest()"));
    }

    @Test
    public void interstitialShowsWhenReadyAndReloadsAfterClose() {
        open();
        idleFor(12_000);
        assertTrue(unity().contains("onInterstitialAdReady()"));
        activity.showInterstitialAd();
        // idleFor(0) runs tasks already due without moving the clock.
        idleFor(0);
        assertTrue(unity().contains("onInterstitialAdShow()"));
        assertTrue(unity().contains("onInterstitialAdShowSuccess({\"eCPM\":12.5,\"ritId\":\"948000003\",\"adnName\":\"pangle\"})"));
        View ad = content().findViewWithTag("interstitial_ad");
        ad.performClick();
        assertTrue(unity().contains("onInterstitialAdClick()"));
        ad.findViewWithTag("close").performClick();
        assertTrue(unity().contains("onInterstitialAdClose()"));
        ShadowLog.clear();
        idleFor(6_000);
        // Six seconds after close, exactly one new request and its ready call arrive.
        assertEquals(List.of("onInterstitialAdRequest()", "onInterstitialAdReady()"), unity());
    }

    @Test
    public void interstitialShownBeforeReadyStartsALoad() {
        noNetwork();
        open();
        idleFor(12_000);
        ShadowLog.clear();
        activity.showInterstitialAd();
        // Showing before any fill only starts a load, and no ad view is added.
        assertEquals(List.of("onInterstitialAdRequest()"), unity());
        assertNull(content().findViewWithTag("interstitial_ad"));
    }

    @Test
    public void rewardVideoPlaysRewardsAndReloads() {
        open();
        idleFor(12_000);
        assertTrue(unity().contains("onRewardVideoAdLoad()"));
        activity.showRewardVideoAd();
        idleFor(0);
        assertTrue(unity().contains("onRewardVideoAdShow()"));
        assertTrue(unity().contains("onRewardVideoAdPlaySuccess({\"eCPM\":12.5,\"ritId\":\"948000004\",\"adnName\":\"pangle\"})"));
        View ad = content().findViewWithTag("reward_ad");
        ad.performClick();
        assertTrue(unity().contains("onRewardVideoAdClick()"));
        ad.findViewWithTag("close").performClick();
        List<String> received = unity();
        // The reward must be delivered before close, and must be present at all.
        assertTrue(received.indexOf("onRewardVideoAdReward()") < received.indexOf("onRewardVideoAdClose()"));
        assertTrue(received.indexOf("onRewardVideoAdReward()") >= 0);
        ShadowLog.clear();
        idleFor(6_000);
        assertEquals(List.of("onRewardVideoAdRequest()", "onRewardVideoAdLoad()"), unity());

        // A reward that the server did not verify is not granted.
        RewardVideoAdLoader loader = ReflectionHelpers.getField(activity, "mRewardVideoAdLoader");
        GMRewardedAdListener listener = ReflectionHelpers.getField(loader.getGMRewardAd(), "listener");
        ShadowLog.clear();
        // A reward marked unverified, with server-side verification on, sends nothing to the game.
        listener.onRewardVerify(new RewardItem(false, Map.of("isGroMoreServerSideVerify", true)));
        assertTrue(unity().isEmpty());
    }

    @Test
    public void repeatedShowsWithoutFillKeepOneRetryLoop() {
        noNetwork();
        open();
        idleFor(12_000);
        // Three shows of each type while loads keep failing; after 6 s only one request per type
        // is expected, so repeated shows must not stack retry timers.
        for (int i = 0; i < 3; i++) {
            activity.showInterstitialAd();
            activity.showRewardVideoAd();
        }
        ShadowLog.clear();
        idleFor(6_000);
        assertEquals(1, unity().stream().filter("onInterstitialAdRequest()"::equals).count());
        assertEquals(1, unity().stream().filter("onRewardVideoAdRequest()"::equals).count());
    }

    @Test
    public void splashImageFadesOutOverFourSeconds() {
        // Frames then run as the clock is advanced, instead of all at once.
        ShadowChoreographer.setPaused(true);
        open();
        activity.showSplashImage();
        ViewGroup content = (ViewGroup) content();
        // The splash image is the last child added to the content frame.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.bg_splash_launch, shadowOf(splash.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());
        idleFor(20); // the first frame starts the fade
        // 20 + 3900 = 3920 ms is still visible; the next 200 ms passes 4000 ms and the view
        // becomes GONE.
        idleFor(3_900);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idleFor(200);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void gameCenterFloatsAtTheLeftEdgeAndCanBeDragged() {
        open();
        activity.showGameCenter();
        idleFor(0);
        View gameCenter = content().findViewWithTag("floatViewTag");
        assertNotNull(gameCenter.findViewById(R.id.iv_game_center));
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) gameCenter.getLayoutParams()).gravity);
        long time = SystemClock.uptimeMillis();
        // Down at (10, 10) and a move to (60, 110) should shift the view by the deltas, 50 and
        // 100.
        gameCenter.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        gameCenter.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 60, 110, 0));
        assertEquals(50f, gameCenter.getTranslationX(), 0.1f);
        assertEquals(100f, gameCenter.getTranslationY(), 0.1f);
        gameCenter.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 60, 110, 0));
        // On release, X is expected to snap back to 0 at the left edge.
        assertEquals(0f, gameCenter.getTranslationX(), 0.1f);
    }

    @Test
    public void backClosesTheScreenOnlyOnAQuickSecondPress() {
        open();
        // The first press arms the exit. After 2 s, past the 1.5 s window, the next press only
        // arms it again, and an immediate third press finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idleFor(2_000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameGetsToastStorageAndFacts() {
        open();
        Application application = RuntimeEnvironment.getApplication();
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        activity.saveKV("name", new Object[]{"player"});
        activity.saveKV("level", new Object[]{3});
        // Two values are stored as one JSON array string.
        activity.saveKV("scores", new Object[]{1, "two"});
        SharedPreferences preferences = application.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        assertEquals("player", preferences.getString("name", null));
        assertEquals(3, preferences.getInt("level", 0));
        assertEquals("[1,\"two\"]", preferences.getString("scores", null));

        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", activity.getAndroidID());
        assertFalse(activity.getOAID().isEmpty());
        assertEquals(activity.getOAID(), activity.getClientId());
        // The IMEI is expected to be the empty string.
        assertEquals("", activity.getIMEI());

        assertEquals("sample_um_app_key", activity.getUmAppKey());
        assertEquals("sample_um_message_secret", activity.getUmPushKey());
        assertEquals("official", activity.getUmChannel());
        assertEquals("com.sytenia.gromore", activity.getAppPackageName());
        assertEquals("1.0.0", activity.getAppVersionName());
        assertEquals(1, activity.getAppVersionCode());
        // The game's thread-name query returns the calling thread's name, here the test thread.
        assertEquals(Thread.currentThread().getName(), activity.getThreadName());
    }

    @Test
    public void closingTheScreenCancelsPendingLoads() {
        open();
        // Destroyed before 12 s, so no load ever starts.
        controller.destroy();
        idleFor(20_000);
        assertTrue(unity().isEmpty());

        noNetwork();
        open();
        idleFor(12_000);
        // Destroyed after the failed loads, so the pending retries must not fire.
        controller.destroy();
        ShadowLog.clear();
        idleFor(20_000);
        assertTrue(unity().isEmpty());
    }
}

/*
 * Robolectric tests that drive SplashActivity through its lifecycle, the main looper's clock and
 * the agreement dialog, then check which activity it starts next and whether it finishes. start()
 * builds and resumes each activity, records its controller for tearDown and runs main-looper tasks
 * already due, so posted ad results are applied before assertions. The "app_config" preference
 * decides first run or later run, and the mediation SDK's static state is reset by reflection.
 * Timing tests step the clock just short of and just past each deadline.
 */
package com.sytenia.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.sytenia.core.ui.activity.MainActivity;
import com.sytenia.core.ui.activity.SplashActivity;
import com.sytenia.core.ui.activity.WebActivity;
import com.sytenia.gromore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Preferences written through this application are the ones the activity reads when it is
     * created.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every started activity is recorded here, WebActivity pages included, so tearDown can destroy
     * it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Activities the test has already destroyed are skipped, so each one is destroyed at
            // most once.
            if (!c.get().isDestroyed()) c.destroy();
        }
    }

    /**
     * setup() creates, starts and resumes the activity; the zero-length idle then runs tasks
     * already posted to the main looper.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle(Duration.ZERO);
        return c;
    }

    /**
     * A later run is simulated by committing show_agreement_dialog=false before the activity is
     * created; commit() writes synchronously, so onCreate sees the value.
     */
    private ActivityController<SplashActivity> splash(boolean laterRun, Intent intent) {
        if (laterRun) {
            app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                    .putBoolean("show_agreement_dialog", false).commit();
        }
        return start(SplashActivity.class, intent);
    }

    /**
     * Advances the main looper's clock by d and runs every task that falls due, which lets the
     * tests step through countdowns and timeouts.
     */
    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Ad views are found by tag inside the fl_ad container: "splash_ad" for the ad and "skip" for
     * its skip control.
     */
    private static View view(Activity a, String tag) {
        return a.findViewById(R.id.fl_ad).findViewWithTag(tag);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void assertStartedMain(SplashActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("MainActivity started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunAgreementDialogGatesSdkAndAd() {
        // SDK and OAID state is static (kept across tests): start from "never initialised".
        ReflectionHelpers.setStaticField(GMMediationAdSdk.class, "sConfigured", false);
        // The cached OAID is cleared too, so the test can check it stays empty until the user
        // agrees.
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "sOaid", null);
        SplashActivity declined = splash(false, null).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_message_cancel).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(GMMediationAdSdk.configLoadSuccess());

        // The dialog appears again after a decline, so declining must leave show_agreement_dialog
        // unsaved.
        SplashActivity activity = splash(false, null).get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.tips_welcome_to_use_this_app), text(dialog, R.id.tv_message_title));
        String message = text(dialog, R.id.tv_message_message);
        assertTrue(message.contains(app.getString(R.string.mine_user_agreement)));
        assertTrue(message.contains(app.getString(R.string.mine_privacy_policy)));
        View tick = dialog.findViewById(R.id.cb_message_check);
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(app.getString(R.string.tips_agree), text(dialog, R.id.tv_message_confirm));
        assertEquals(app.getString(R.string.tips_disagree), text(dialog, R.id.tv_message_cancel));
        assertNull("no ad before agreeing", view(activity, "splash_ad"));
        assertFalse("no SDK before agreeing", GMMediationAdSdk.configLoadSuccess());
        assertEquals("", DeviceIdentifier.getOAID(app));

        // Confirming before ticking the box only shows a toast; the dialog stays open.
        dialog.findViewById(R.id.tv_message_confirm).performClick();
        assertEquals(app.getString(R.string.tips_please_tick_the_box_first), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        tick.performClick();
        dialog.findViewById(R.id.tv_message_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(app.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getBoolean("show_agreement_dialog", true));
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertFalse(DeviceIdentifier.getOAID(app).isEmpty());
        // The stub SDK posts its config callbacks and load results to the main looper, so the ad
        // view appears only after this idle.
        idle(Duration.ZERO);
        assertNotNull(view(activity, "splash_ad"));
    }

    @Test
    public void agreementLinksOpenTheirWebPages() {
        SplashActivity activity = splash(false, null).get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected, in text order: user agreement, then privacy policy.
        assertEquals(2, spans.length);
        int[] titles = {R.string.mine_user_agreement, R.string.mine_privacy_policy};
        String[] urls = {"http://www.app-docs.example/BaseAlertUserAgreement",
                "http://www.app-docs.example/BaseAlertPrivacyPolicy"};
        for (int i = 0; i < 2; i++) {
            String title = app.getString(titles[i]);
            ClickableSpan span = spans[i];
            // Each span must cover exactly its title's text.
            assertEquals(title, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            span.onClick(message);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(title, web.getStringExtra("title"));
            assertEquals(urls[i], web.getStringExtra("url"));

            // The captured intent is started for real to check that WebActivity shows the title
            // and loads the URL from its extras.
            WebActivity page = start(WebActivity.class, web).get();
            assertEquals(title, ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.wv_web_content)).getLastLoadedUrl());
        }
    }

    @Test
    public void laterRunShowsAdAtOnceIgnoresBackAndSkipOpensMain() {
        SplashActivity activity = splash(true, null).get();
        assertNull("no agreement dialog", ShadowDialog.getLatestDialog());
        assertNotNull(view(activity, "splash_ad"));

        // Back is tried through onBackPressed and as a key down/up pair; none of them may finish
        // the splash or start an activity.
        activity.onBackPressed();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(Duration.ZERO);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        view(activity, "skip").performClick();
        assertStartedMain(activity);
    }

    @Test
    public void countdownEndOpensMain() {
        SplashActivity activity = splash(true, null).get();
        // The countdown runs about five seconds: nothing has started at 4900 ms, and MainActivity
        // has started by 5100 ms.
        idle(Duration.ofMillis(4900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(Duration.ofMillis(200));
        assertStartedMain(activity);
    }

    @Test
    public void loadFailureOpensMainOneSecondLater() {
        // With no active network, the stub's load check posts a network error; MainActivity is
        // expected about one second later, between 900 and 1100 ms.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity activity = splash(true, null).get();
        assertNull(view(activity, "splash_ad"));
        idle(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(Duration.ofMillis(200));
        assertStartedMain(activity);
    }

    @Test
    public void loadTimeoutOpensMainAfterFourSeconds() {
        // A network that is still connecting gives no answer, so the 4 s timeout ends the wait.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        SplashActivity activity = splash(true, null).get();
        // No load answer ever arrives, so only the four-second timeout ends the wait: nothing at
        // 3900 ms, MainActivity by 4100 ms.
        idle(Duration.ofMillis(3900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(Duration.ofMillis(200));
        assertStartedMain(activity);
    }

    @Test
    public void clickedAdOpensMainOnlyWhenUserComesBack() {
        ActivityController<SplashActivity> c = splash(true, null);
        SplashActivity activity = c.get();
        view(activity, "splash_ad").performClick();
        // Stopping the activity simulates the user leaving for the clicked ad; six seconds passes
        // the five-second countdown.
        c.pause().stop();
        idle(Duration.ofSeconds(6));
        assertNull("countdown end while away", shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Coming back to the foreground is what must open MainActivity.
        c.restart().start().resume();
        assertStartedMain(activity);
    }

    @Test
    public void backgroundReturnSkipOnlyFinishes() {
        // With the BACKGROUND_RETURN extra set, skip only closes the splash, so it returns to the
        // screen already underneath and starts nothing.
        Intent intent = new Intent(app, SplashActivity.class).putExtra(SplashActivity.BACKGROUND_RETURN, true);
        SplashActivity activity = splash(true, intent).get();
        view(activity, "skip").performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

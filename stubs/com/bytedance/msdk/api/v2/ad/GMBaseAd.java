// Stand-in for the GroMore mediation SDK (not served by any registry): load, show and teardown
// logic shared by the four ad types; L is the ad's listener type.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class GMBaseAd<L> {
    protected static final int ERROR_NETWORK = 1001;
    protected static final int ERROR_NOT_READY = 1002;
    protected static final String ADN_NAME = "pangle";

    protected final Activity activity;
    protected final String adUnitId;
    // Everything is posted here, so destroy() drops it all at once.
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> loadInfoList = new ArrayList<>();
    protected L listener;
    protected View adView;
    protected boolean loaded;
    protected boolean shown;
    protected boolean closed;
    protected boolean destroyed;

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Null until the ad has been shown. */
    public GMAdEcpmInfo getShowEcpm() {
        return shown && !destroyed ? new GMAdEcpmInfo(adUnitId, ADN_NAME, "12.50") : null;
    }

    public List<String> getAdLoadInfoList() {
        return new ArrayList<>(loadInfoList);
    }

    /** Removes the ad view and drops everything posted; no callback runs afterwards. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAdView();
        adView = null;
    }

    /**
     * Checks the network now and posts onLoaded, or onFailed with a network error if offline.
     * While the network is still connecting, no answer comes.
     */
    @SuppressWarnings("deprecation")
    protected void startLoad(Runnable onLoaded, Consumer<AdError> onFailed) {
        if (destroyed) {
            return;
        }
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null && network.isConnectedOrConnecting() && !network.isConnected()) {
            return;
        }
        AdError error = network != null && network.isConnected()
                ? null : new AdError(ERROR_NETWORK, "network error: no active network connection");
        loadInfoList.add("{rit=" + adUnitId + ", adn=" + ADN_NAME + ", result="
                + (error == null ? "loaded" : error) + "}");
        handler.post(() -> {
            if (error != null) {
                onFailed.accept(error);
            } else {
                loaded = true;
                onLoaded.run();
            }
        });
    }

    /** Loaded, not shown yet and not destroyed. */
    protected boolean canShow() {
        return loaded && !shown && !destroyed;
    }

    protected boolean isLive() {
        return adView != null && !closed && !destroyed;
    }

    /** Tells the listener, unless there is none or the ad is destroyed. */
    protected void report(Consumer<L> event) {
        if (listener != null && !destroyed) {
            event.accept(listener);
        }
    }

    protected void postReport(Consumer<L> event) {
        handler.post(() -> report(event));
    }

    protected AdError notReadyError() {
        return new AdError(ERROR_NOT_READY, "ad not ready: not loaded, already shown or destroyed");
    }

    /** A solid placeholder with a centred label; a click on it reports onClick while live. */
    protected FrameLayout createAdView(Context context, String tag, int background, int textColor,
            String label, Consumer<L> onClick) {
        FrameLayout view = new FrameLayout(context);
        view.setTag(tag);
        view.setBackgroundColor(background);
        view.setOnClickListener(v -> {
            if (isLive()) {
                report(onClick);
            }
        });
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(textColor);
        text.setTextSize(18);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Adds a white-on-dark control at the top right of the ad view. */
    protected void addControl(FrameLayout view, String tag, String word, Runnable onClick) {
        TextView control = new TextView(view.getContext());
        control.setTag(tag);
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(0xB3000000);
        int padding = UIUtils.dip2px(view.getContext(), 8);
        control.setPadding(padding * 2, padding, padding * 2, padding);
        control.setOnClickListener(v -> {
            if (isLive()) {
                onClick.run();
            }
        });
        view.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Lays a full-screen ad over the activity; its close control removes it, then runs onClose. */
    protected void showFullScreen(Activity host, String tag, int background, String label,
            Consumer<L> onClick, Runnable onClose) {
        shown = true;
        FrameLayout view = createAdView(host, tag, background, Color.WHITE, label, onClick);
        addControl(view, "close", "关闭", () -> {
            closed = true;
            removeAdView();
            onClose.run();
        });
        adView = view;
        host.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void removeAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}

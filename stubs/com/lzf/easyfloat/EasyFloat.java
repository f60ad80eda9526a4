// Small working replacement for the EasyFloat library: floating views laid over an activity's
// content (android.R.id.content), kept by tag, draggable, and removed with their activity.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point. Every float is a {@link FloatLayout} added to the activity's android.R.id.content;
 * the view given to the builder sits inside it. The layout carries the float's tag as its view tag,
 * so {@code content.findViewWithTag(tag)} finds it. Floats are created and removed on the main
 * thread; calls from other threads are posted there.
 */
public final class EasyFloat {

    /** Tag used when the builder was given none. */
    static final String DEFAULT_TAG = "default";

    /** The floats that are showing, by tag. Main thread only. */
    private static final Map<String, Holder> FLOATS = new HashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Removes the float with this tag from its activity and reports dismiss(). Does nothing when no
     * such float is showing.
     */
    public static void dismiss(String tag) {
        if (!isMainThread()) {
            MAIN.post(() -> dismiss(tag));
            return;
        }
        Holder holder = FLOATS.remove(keyOf(tag));
        if (holder != null) {
            holder.remove();
        }
    }

    /**
     * Whether a float with this tag is showing.
     */
    public static boolean isShow(String tag) {
        Holder holder = FLOATS.get(keyOf(tag));
        return holder != null && holder.layout.getVisibility() == View.VISIBLE;
    }

    private static String keyOf(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Collects the settings of one float; show() creates it.
     */
    public static final class Builder {

        private final Activity activity;
        private View layoutView;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern sidePattern;
        private String tag;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private int gravity = Gravity.START | Gravity.TOP;
        private int layoutChangedGravity = Gravity.START | Gravity.TOP;
        private boolean widthMatch;
        private boolean heightMatch;
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(View view) {
            layoutView = view;
            layoutId = 0;
            invokeView = null;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            layoutView = null;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /**
         * Kept for the API; the float lives in the activity's own window, so edit texts in it get
         * the keyboard without extra work.
         */
        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Kept for the API; the float's gravity in the content view already holds when the content
         * changes size.
         */
        public Builder setLayoutChangedGravity(int layoutChangedGravity) {
            this.layoutChangedGravity = layoutChangedGravity;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Lays the float over the activity's content and reports createdResult and show, or
         * createdResult(false, reason, null) when it cannot.
         */
        public void show() {
            if (!isMainThread()) {
                MAIN.post(this::show);
                return;
            }
            String key = keyOf(tag);
            if (FLOATS.containsKey(key)) {
                created(false, "A float with tag '" + key + "' is already showing", null);
                return;
            }
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            FloatLayout layout = new FloatLayout(activity);
            View view = layoutView;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(layoutId, layout, false);
                if (invokeView != null) {
                    invokeView.invoke(view);
                }
            }
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }

            int width = widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.addView(view, new FrameLayout.LayoutParams(width, height));
            layout.setTag(key);
            layout.setup(view, dragEnable, sidePattern, callbacks);
            content.addView(layout, new FrameLayout.LayoutParams(width, height, gravity));

            Holder holder = new Holder(key, activity, layout, view, callbacks);
            FLOATS.put(key, holder);
            activity.registerActivityLifecycleCallbacks(holder);

            created(true, null, view);
            if (callbacks != null) {
                callbacks.show(view);
            }
        }

        private void created(boolean isCreated, String msg, View view) {
            if (callbacks != null) {
                callbacks.createdResult(isCreated, msg, view);
            }
        }
    }

    /**
     * One showing float. It listens to its activity and goes away when the activity is destroyed.
     */
    private static final class Holder implements Application.ActivityLifecycleCallbacks {

        final String tag;
        final Activity activity;
        final FloatLayout layout;
        final View view;
        final OnFloatCallbacks callbacks;

        Holder(String tag, Activity activity, FloatLayout layout, View view, OnFloatCallbacks callbacks) {
            this.tag = tag;
            this.activity = activity;
            this.layout = layout;
            this.view = view;
            this.callbacks = callbacks;
        }

        /**
         * Takes the float off the screen and reports dismiss(). The caller has already removed it
         * from the map.
         */
        void remove() {
            activity.unregisterActivityLifecycleCallbacks(this);
            ViewParent parent = layout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(layout);
            }
            // Frees the view, so it can be shown again later.
            layout.removeView(view);
            if (callbacks != null) {
                callbacks.dismiss();
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed != activity) {
                return;
            }
            if (FLOATS.get(tag) == this) {
                FLOATS.remove(tag);
            }
            remove();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

/*
 * Fades a view to fully transparent over the given number of milliseconds, then removes it from
 * layout by setting it to GONE.
 */
package com.sytenia.core.other;

import android.view.View;

public class SimpleAnimationHelper {

    /**
     * 渐变消失：在 duration 毫秒内淡出，结束后隐藏视图
     */
    public static void disappearAnimation(View view, long duration) {
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .withEndAction(() -> view.setVisibility(View.GONE))
                .start();
    }
}

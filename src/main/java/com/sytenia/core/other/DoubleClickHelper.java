/*
 * Detects a second call within 1.5 seconds of the first, using a single static timestamp shared by
 * every caller.
 */
package com.sytenia.core.other;

import android.os.SystemClock;

public class DoubleClickHelper {

    /** 两次点击的最大间隔毫秒数 */
    private static final long DOUBLE_CLICK_INTERVAL = 1500;

    private static long sLastClickTime;

    /**
     * 距上一次调用不超过间隔时返回 true
     */
    public static boolean isOnDoubleClick() {
        long clickTime = SystemClock.uptimeMillis();
        // Zero means no first press is pending. Resetting to zero after a match makes a third
        // quick press start over, so presses at 0, 1000 and 1200 ms return false, true, false.
        if (sLastClickTime != 0 && clickTime - sLastClickTime < DOUBLE_CLICK_INTERVAL) {
            sLastClickTime = 0;
            return true;
        }
        sLastClickTime = clickTime;
        return false;
    }
}

/*
 * A launch check under Robolectric. It resolves whichever activity the manifest marks as the
 * launcher, takes it through its start lifecycle, runs any pending main-thread work, and prints
 * every visible non-empty text on screen. If a dialog is showing, the dialog's texts are printed
 * instead of the activity's, because that is what the user would see first.
 */
package com.sytenia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start: under Robolectric, Android's Application (from the manifest) is up; this
 * starts the manifest's LAUNCHER activity and prints the text on screen. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Restricting the intent to this package keeps resolveActivity from picking another app's
        // launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        // The class name is read from the manifest, so changing the launcher activity needs no
        // change here.
        String name = application.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
                .setup().get();
        // Runs work posted to the main thread, such as a dialog shown from a posted callback,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("=== " + name + " shows:");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are both skipped together with their whole subtree, because
        // their children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        // Depth-first traversal in child order, so the output follows the layout's child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

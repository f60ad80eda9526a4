// Stand-in for the Unity engine's player (the engine is not rebuilt): an empty dark view, and
// UnitySendMessage writes what the game would receive to the Android log.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /** Log tag of every message handed to the game. */
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Hands a message to a method of a game object. Here it logs one line,
     * {@code gameObject.method(message)}, at info level under the tag "Unity".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}

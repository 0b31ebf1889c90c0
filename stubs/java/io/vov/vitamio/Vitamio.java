// Stand-in for the Vitamio video player library (not available): a plain stand-in.
package io.vov.vitamio;

import android.content.Context;

/** The stand-in plays through the platform's own player, so there is nothing native to load. */
public final class Vitamio {
    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}

// Stand-in for a foreign key-event hook whose purpose the app's code does not show: a plain
// stand-in that does nothing.
package com.gv.ixrotra.handler;

import android.app.Activity;

public final class KeyEventHandler {
    private KeyEventHandler() {
    }

    public static void handle(Activity activity, Object extra, int code) {
    }
}

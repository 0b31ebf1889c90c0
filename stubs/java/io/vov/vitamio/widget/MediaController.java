// Stand-in for the Vitamio video player library's MediaController (not available): a plain
// stand-in on the platform's android.widget.MediaController.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}

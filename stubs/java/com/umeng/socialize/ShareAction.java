// Stand-in for the Umeng share service's ShareAction (service not available): a plain stand-in
// that hands the text to Android's own share chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The platform chooser lists every app that takes text, so the list is not used. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** Opens the ACTION_SEND chooser with the text, and the target URL when the text lacks it. */
    public void open() {
        String body = text == null ? "" : text;
        if (targetUrl != null && !body.contains(targetUrl)) {
            body = body.isEmpty() ? targetUrl : body + "\n" + targetUrl;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body);
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}

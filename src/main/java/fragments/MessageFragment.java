/*
 * Hosts a JavaScript-enabled WebView page and loads it once, the first time the fragment is shown
 * after its view exists, with the stored user id appended to the URL. Through a bridge named
 * "music", the page can call share to open a share panel. The host can send the back key to
 * handleBack to step back through the page history.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixrotra.R;
import com.ixrotra.widgets.LoadingDialog;

public class MessageFragment extends Fragment {

    private WebView webView;
    /**
     * Returned by handleBack after it moves the WebView back.
     */
    private boolean backHandled = true;
    LoadingDialog loadingDialog;
    private boolean firstLoad = true;
    private SharedPreferences prefs;
    private String userId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialog);
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // userId is read only here, so the URL carries the id stored when the fragment was
        // created, or "" when none is stored.
        userId = prefs.getString("use_id", "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Loads only when the view exists and this is the first show; if the view is not built
            // yet, the flag stays true and the next show tries again.
            if (webView != null && firstLoad) {
                webView.loadUrl("https://www.musiclessons.example/YKZX/index.php?r=YKZXhome/liuxue/index&use_id=" + userId);
                firstLoad = false;
            }
        }

        super.onHiddenChanged(hidden);
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        webView = (WebView) view.findViewById(R.id.find_message);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        webView.setWebViewClient(new MessageWebViewClient(this));
        // Exposes ShareBridge to the page's JavaScript as the object "music"; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new ShareBridge(this.getActivity()), "music");

        webView.setWebChromeClient(new WebChromeClient());
        return view;
    }

    public boolean handleBack(int keyCode, KeyEvent event) {
        // false tells the host to handle the key itself, either because it is not back or because
        // there is no page to go back to.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return backHandled;
    }

    private class ShareBridge {
        private Context context;

        public ShareBridge(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void share(final String url) {
            // The page calls this on the WebView's bridge thread; the share panel opens on the main
            // thread.
            MessageFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };
                    // The same url serves as text, title and target link for each of the four
                    // share targets.
                    new ShareAction(MessageFragment.this.getActivity())
                            .setDisplayList(displaylist)
                            .withText(url)
                            .withTitle(url)
                            .withTargetUrl(url)
                            .open();
                }
            });
        }
    }
}

/*
 * Shows one page in a WebView, chosen by the "from" string extra of the launching intent, and sets
 * the title bar text to match. Bundled asset pages and remote article pages are both loaded
 * through the same switch. The user id stored under "use_id" in the "config" preferences is read
 * first but is used only by the art exam guide case. Keys that start with "master_" are rewritten
 * into the "teacher…" form before the switch, so both spellings reach the same page. The back
 * button just finishes the activity.
 */
package com.ixrotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrotra.R;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private TextView title_WebViewActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		// Falls back to "" when no id has been stored, which later makes the guide page load
		// without an id parameter.
		SharedPreferences sharedPreferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String uid = sharedPreferences
				.getString("use_id", "");

		findViewById(R.id.back_WebViewActivity).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});
		title_WebViewActivity = (TextView)findViewById(R.id.title_WebViewActivity);

		webView = (WebView) findViewById(R.id.webView_WebViewActivity);
		// Network images are allowed and JavaScript is switched on before any page is loaded
		// below, so they apply from the first load.
		webView.getSettings().setBlockNetworkImage(false);
		//启动javascript
		webView.getSettings().setJavaScriptEnabled(true);

		/**
		 * 这里主要写显示网页
		 * 
		 */
		Intent intent = getIntent();
		// Callers set this key, and its value alone decides which page and title are shown.
		String cmd = intent.getStringExtra("from");
		// MasterStyle's names
		if (cmd.startsWith("master_")) {
			// substring(7) drops the seven characters of "master_" and upper-cases the rest, so
			// "master_c2" becomes "teacherC2" and matches its case below.
			cmd = "teacher" + cmd.substring(7).toUpperCase();
		}
		// A value that matches no case falls to default, which loads nothing and leaves the title
		// as set by the layout.
		switch (cmd) {
		case "aboutEClass"://关于e课堂
			webView.loadUrl("file:///android_asset/AboutIXROTRA.html");
			title_WebViewActivity.setText("关于e课堂");
			break;

		case "registerProgocol_UserIntroduction"://用户注册协议
			webView.loadUrl("file:///android_asset/IXROTRARegisterProtocol.html");
			title_WebViewActivity.setText("用户注册协议");
			break;

		case "buyProtocol_UserIntroduction"://用户购买协议
			webView.loadUrl("file:///android_asset/IXROTRABuyProtocol.html");
			title_WebViewActivity.setText("用户购买协议");
			break;

		case "copyRightStatement"://版本声明
			webView.loadUrl("file:///android_asset/CopyRightStatement.html");
			title_WebViewActivity.setText("版本声明");
			break;

		case "commonProblem"://常见问题
			webView.loadUrl("file:///android_asset/CommonProblem.html");
			title_WebViewActivity.setText("常见问题");

			break;
			
		case "artExamGuide":
			title_WebViewActivity.setText("艺考指南");
			// The id is appended as an "&id=" query parameter only when one was stored; otherwise
			// the bare address is used.
			if(uid.equals("")||uid==null){
				webView.loadUrl("http://www.eclass.example/YKZX/index.php?r=questionnaire/index");
			}else{
				webView.loadUrl("http://www.eclass.example/YKZX/index.php?r=questionnaire/index&id="+uid);
			}
			// This client is set only in this case, so links tapped inside the guide keep loading
			// in this same view instead of being handed to another app; the other pages keep the
			// default handling.
			webView.setWebViewClient(new WebViewClient(){
				// 链接在当前WebView中打开
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			break;
			/*
			 * 教程文章网页点击跳转
			 */
		case "teacherA":
			// The article pages clear the title text and show only the remote page.
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=402588575&idx=1&sn=fdeea987e6e01410761354ecd5064b35#rd");
			break;
			
		case "teacherB1":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=400373553&idx=1&sn=47ea8a919cdf86d897ab098ed0ab4423#wechat_redirect");
			break;
			
		case "teacherB2":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=401485505&idx=1&sn=94d63b9af7cba9f072b9f58b4a65577e#rd");
			break;
			
		case "teacherC1":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=402298354&idx=1&sn=7c943694fda0b0eb173c9ee402a72ecb#rd");
			break;
			
		case "teacherC2":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=402486425&idx=1&sn=00193a313154518638c206ee1094462d#rd");
			break;
			
		case "teacherD":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=401002030&idx=1&sn=537083651d38a8167a5038b49588fe88#rd");
			break;
			
		case "teacherE":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=402182859&idx=1&sn=beb63b4139ab16752e841ce370ec6bc8#rd");
			break;
			
		case "teacherF":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=401127382&idx=1&sn=1ef9f552eea462b261b8a5c3c1acd8e4#rd");
			break;
			
		case "teacherG":
			title_WebViewActivity.setText("");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzAxNTY3NTMzNA==&mid=402166204&idx=1&sn=df7bd71c13ada473db6b25f52ef1b9c2#rd");
			break;
		// Unknown keys do nothing here.
		default:

			break;
		}

	}

}

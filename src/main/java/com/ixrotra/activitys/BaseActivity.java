/*
 * Common parent activity. Each instance registers itself with ActivityController on create and
 * removes itself on destroy. It also listens for the app broadcast
 * "com.ixrotra.broadcastreceiver". When that broadcast arrives, a non-cancelable dialog says the
 * account was logged in elsewhere. Confirming it opens LogActivity, finishes every tracked
 * activity and exits the app. Every key event is also passed to KeyEventHandler before normal
 * dispatch.
 */
package com.ixrotra.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.gv.ixrotra.handler.KeyEventHandler;
import com.ixrotra.appliaciton.App;
import com.ixrotra.utils.ActivityController;

public class BaseActivity extends Activity {

	BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here is what lets ActivityController.finishAll close this screen from the
		// forced-logout dialog.
		ActivityController.addActivity(BaseActivity.this);
		
		// Each activity instance registers its own receiver, so every open screen gets the
		// broadcast while it lives.
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixrotra.broadcastreceiver");
		registerReceiver(receiver,filter);
	}

	@Override
	protected void onDestroy() {
		ActivityController.removeActivity(BaseActivity.this);
		// Unregisters the receiver made in onCreate, so subclasses must call super.onCreate for
		// this to pair up.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 状态栏透明
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags as
			// they are.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Runs on every key event before the standard dispatch, and its result does not change the
		// value returned.
		KeyEventHandler.handle(this, null, 6);
		return super.dispatchKeyEvent(event);
	}
	
	class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// 重登录
			new AlertDialog.Builder(context)
		    .setTitle("提示")
		    .setMessage("您的账户在别的地方登陆，您被迫下线")
		    .setCancelable(false)
		    .setNegativeButton("确定", new
		        DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The login screen starts with FLAG_ACTIVITY_NEW_TASK before finishAll and
						// exitApp close the existing activities.
						Intent login = new Intent(BaseActivity.this, LogActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(login);
						arg0.dismiss();
						ActivityController.finishAll();
						App.exitApp(BaseActivity.this);
					}
		    }).create().show();
		}
		
	}
}

/*
 * Shows a forced-logout dialog whenever a broadcast reaches this receiver, telling the user that
 * another client has logged in. The dialog cannot be cancelled, so its single button is the only
 * way out. Pressing it opens LogActivity, closes the dialog, calls App.exitApp, and then resets
 * the shared App.isTrue and App.flag values.
 */
package com.ixrotra.broadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrotra.activitys.LogActivity;
import com.ixrotra.appliaciton.App;

public class UnusualReceiver extends BroadcastReceiver {
    private AlertDialog dialog;

    @Override
    public void onReceive(final Context context, Intent intent) {
        dialog = new AlertDialog.Builder(context).setTitle("亲你该下线了").setMessage("其他客户端已登录")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, LogActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                        App.exitApp(context);
                        App.isTrue = false;
                        // ReadStatusService's check loop keeps running while App.flag is true, so
                        // this value decides whether a later start of that service resumes
                        // polling.
                        App.flag = true;
                    }
                }).setCancelable(false).create();
        dialog.show();
    }
}

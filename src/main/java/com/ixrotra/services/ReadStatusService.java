/*
 * Each start registers InforDown, reads the stored user id and the device id, and builds a single
 * POST request that sends both as uid and deviceToken. A one-thread pool then adds that same
 * request to the Volley queue on every pass. A reply whose status is not "00" clears App.flag,
 * sets App.isTrue, shuts the pool down and sends a "com.ixrotra.broadcastreceiver" broadcast. The
 * loop, the response handler and InforDown coordinate only through App.flag, App.isTrue and the
 * scheduledThreadPool field.
 */
package com.ixrotra.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotra.Constants;
import com.ixrotra.appliaciton.App;
import com.ixrotra.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Started service that resends the login check every 10 seconds while App.flag is true. It stops
 * on a non-"00" status or a "com.ixrotra.infordown" broadcast.
 */
public class ReadStatusService extends Service {
    /**
     * Null before the first start; it is kept across starts and replaced only after it has been
     * shut down.
     */
    ScheduledExecutorService scheduledThreadPool;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so a bindService call on this service gets an
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Reassigned on every start; onDestroy unregisters whichever instance is held here.
     */
    private InforDown inforDown;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        inforDown = new InforDown();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrotra.infordown");
        registerReceiver(inforDown, filter);
        SharedPreferences config = getSharedPreferences("config",
                MODE_PRIVATE);
        // Read from the private "config" preferences; if "use_id" was never stored, this is null
        // and the uid parameter is sent as null.
        final String uid = config.getString("use_id", null);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceId = tm.getDeviceId();
        final RequestQueue queue = VolleyUtils
                .getQueue(getApplicationContext());
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.USING_LIBRARY + "/login_register/check.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON, or has no "status" key, throws JSONException; it
                    // is caught below and printed, and polling continues.
                    String status = jsonObject.getString("status");
                    // Only an exact "00" counts as still logged in; any other value, such as "01",
                    // ends the polling.
                    if (!status.equals("00")) {
                        App.flag = false;
                        App.isTrue = true;
                        //如果断开线程池
                        scheduledThreadPool.shutdownNow();
                        Intent intent = new Intent(
                                "com.ixrotra.broadcastreceiver");
                        sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener(){
            // Network and server errors are ignored, so the loop simply sends the request again on
            // its next pass.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built for each send from the uid and deviceId captured when the service started,
                // so a later change to the preferences does not reach a loop that is already
                // running.
                Map<String,String> map = new HashMap<String,String>();
                map.put("uid",uid);
                map.put("deviceToken",deviceId);
                return map;
            }
        };
        // The check keeps repeated starts from launching a second loop; a pool shut down by a
        // failed check gets a new one.
        if (scheduledThreadPool==null || scheduledThreadPool.isShutdown()){
            // A single thread is enough because one Runnable paces itself with sleep, rather than
            // using the pool's scheduling methods.
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            scheduledThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed check's shutdownNow() interrupts the sleep and ends the loop;
                        // shutdown() does not, so the loop then ends when App.flag turns false,
                        // after at most one more pass.
                        while (App.flag) {
                            // Adding to the queue does not wait for a reply; responses arrive
                            // through the listeners, so replies can lag one or more passes behind.
                            queue.add(stringRequest);
                            // One pass every 10000 ms, which gives the 10-second polling interval.
                            Thread.sleep(10000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(inforDown);
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {
        scheduledThreadPool.shutdownNow();
        return super.stopService(name);
    }

    /**
     * Declared as an inner class so it can reach the service's pool and call stopSelf.
     */
    class InforDown extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            App.flag = false;
            App.isTrue = true;
            //如果断开线程池
            scheduledThreadPool.shutdown();
            // Stopping leads to onDestroy, which unregisters this receiver.
            stopSelf();
        }
    }
}

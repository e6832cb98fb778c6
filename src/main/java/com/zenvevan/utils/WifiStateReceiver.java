package com.zenvevan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvevan.mjxgo.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and tells the live screen, over EventBus,
 * whether the phone is on Wi-Fi (the camera's network).
 */
public class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isWifiConnected(context)) {
            EventBus.getDefault().post(VideoPlayActivity.CONNECTED);
        } else {
            EventBus.getDefault().post(VideoPlayActivity.DISCONNECTED);
        }
    }

    /** True when the active network is a connected Wi-Fi one. */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }
}

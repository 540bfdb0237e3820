/*
 * Registers one connectivity receiver per context and logs the network type whenever it differs
 * from the last type seen. The map has weak keys, so a context that is garbage collected without
 * unregister drops its entry. Register and unregister lock on the map, which makes a second
 * register for the same context do nothing. lastType is static and shared by all receivers, so
 * when several contexts are registered, only the first receiver to see a new type logs it.
 */
package com.caldanor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.Logger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Connectivity receiver of the base activities: one instance per registered context, which logs
 * each change of network type.
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetStateReceiver";
    private static final Map<Context, NetStateReceiver> RECEIVERS = new WeakHashMap<>();
    private static CaldanorNetUtil.NetType lastType;

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        synchronized (RECEIVERS) {
            if (RECEIVERS.containsKey(context)) {
                return;
            }
            NetStateReceiver receiver = new NetStateReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API 33, a receiver registered at runtime must declare whether it is exported.
            // Marking it not exported keeps other apps from sending broadcasts to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            RECEIVERS.put(context, receiver);
        }
    }

    public static void unregister(Context context) {
        if (context == null) {
            return;
        }
        synchronized (RECEIVERS) {
            NetStateReceiver receiver = RECEIVERS.remove(context);
            if (receiver != null) {
                // Unregistering a receiver the system no longer holds throws
                // IllegalArgumentException. Here that exception is logged instead of passed on.
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    Logger.logError(TAG, "unregister: " + e);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        CaldanorNetUtil.NetType type = CaldanorNetUtil.getNetType(context);
        synchronized (NetStateReceiver.class) {
            // The comparison and the update happen under one lock, so two receivers cannot both
            // log the same change.
            if (type == lastType) {
                return;
            }
            lastType = type;
        }
        Logger.logDebug(TAG, "network type: " + type);
    }
}

/*
 * Turns connectivity broadcasts into listener callbacks for the whole process. A single instance
 * lives in ReceiverHolder. The static methods add and remove listeners and register or unregister
 * that instance with a Context. Each CONNECTIVITY_ACTION broadcast reads the current network type,
 * and dispatchNetType calls listeners only when that type differs from the last one seen.
 */
package com.caldanor.lovehealthy.tianjin.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Seeded when the instance is built, so MyApplication.onCreate must have run first. The first
     * broadcast notifies only if the type has changed since then.
     */
    private CaldanorNetUtil.NetType currentNetType = CaldanorNetUtil.getNetType(MyApplication.getInstance().getApplicationContext());

    private List<NetStateListener> listeners = new ArrayList<>();
    /**
     * The holder delays building the instance until a static method first touches it.
     */
    private static class ReceiverHolder{
        private final static NetStateChangeReceiver instance = new NetStateChangeReceiver();
    }

    public static void addListener(NetStateListener openAppListener) {
        if (openAppListener == null){
            return;
        }
         // The contains check stops a listener from being added twice and then called twice for
         // each change.
         if (!ReceiverHolder.instance.listeners.contains(openAppListener)) {
             ReceiverHolder.instance.listeners.add(openAppListener);
         }
    }
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(ReceiverHolder.instance, filter);
    }
    public static void removeListener(NetStateListener openAppListener) {
        if (openAppListener == null){
           return;
        }
        if (ReceiverHolder.instance.listeners == null) {
            return;
        }
        ReceiverHolder.instance.listeners.remove(openAppListener);
    }
    public static void unregister(Context context) {
        context.unregisterReceiver(ReceiverHolder.instance);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            CaldanorNetUtil.NetType netType = CaldanorNetUtil.getNetType(context);
            dispatchNetType(netType);
        }
    }
    private void dispatchNetType(CaldanorNetUtil.NetType netType){
        // Example: going from a connected type to NONE calls onNetNone once on each listener. A
        // repeated NONE broadcast calls nothing, and a later change to a connected type calls
        // onNetChanged.
        if (currentNetType == netType){
            return;
        }
        currentNetType = netType;
        if (netType == CaldanorNetUtil.NetType.NONE){
            for (NetStateListener listener: listeners){
                    listener.onNetNone();
            }
        }else{
            for (NetStateListener listener: listeners){
                listener.onNetChanged(netType);
            }
        }

    }
}

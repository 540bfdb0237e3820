/*
 * Callbacks from NetStateChangeReceiver, called only when the network type changes.
 */
package com.caldanor.lovehealthy.tianjin.Receiver;

import com.caldanor.core.util.CaldanorNetUtil;

public interface NetStateListener {
     void onNetNone();
     void onNetChanged(CaldanorNetUtil.NetType type);
}

package com.caldanor.core.util;

import org.greenrobot.eventbus.EventBus;

public class EventUtil {

    /**
     * Posts the object on the default EventBus. Null is ignored.
     */
    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}

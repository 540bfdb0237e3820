package com.caldanor.core.event;

/**
 * Second name of {@link EventCenter}, used by the senders.
 */
public class EventMessage<T> extends EventCenter<T> {

    public EventMessage(int eventCode, T data) {
        super(eventCode, data);
    }

    public EventMessage(int eventCode, int eventType, T data) {
        super(eventCode, eventType, data);
    }
}

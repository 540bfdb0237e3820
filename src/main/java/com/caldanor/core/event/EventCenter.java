package com.caldanor.core.event;

/**
 * An {@link Event} that also carries a type, for codes whose receivers branch further.
 */
public class EventCenter<T> extends Event<T> {

    private final int eventType;

    public EventCenter(int eventCode, T data) {
        this(eventCode, -1, data);
    }

    public EventCenter(int eventCode, int eventType, T data) {
        super(eventCode, data);
        this.eventType = eventType;
    }

    public int getEventCode() {
        return getCode();
    }

    public int getEventType() {
        return eventType;
    }
}

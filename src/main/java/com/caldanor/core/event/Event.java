/*
 * Message posted on the event bus, carrying an int code and an optional typed payload that the
 * one-argument constructor leaves null.
 */
package com.caldanor.core.event;

public class Event<T> {

    private int code = -1;
    private T data;

    public Event(int code) {
        this(code, null);
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

}

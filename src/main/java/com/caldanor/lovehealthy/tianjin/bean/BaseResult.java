/*
 * Generic response envelope whose single type parameter T types both item and items. A caller
 * therefore picks T to match whichever of the two fields the response fills, such as a list type
 * when the payload arrives in items. The field that is not filled stays null.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {

    /**
     * An unset code also equals this value, because the primitive int field defaults to 0.
     */
    public static final int RESULT_CODE_OK = 0;
    private int code;
    private T item;
    private T items;
    private String message;
    private String result;

    public int getCode() {
        return code;
    }

    public T getItem() {
        return item;
    }

    public T getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setItems(T items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

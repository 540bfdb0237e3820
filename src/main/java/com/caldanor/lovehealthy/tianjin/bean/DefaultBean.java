/*
 * Response envelope whose payload is one boolean item. code and message are typed Object, so they
 * accept any value a mapper supplies. item reads false when it was never set, exactly like an
 * explicit false.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;

public class DefaultBean implements Serializable {

    /**
     * Unlike the int code in the other envelopes, this one may hold any type or null, so callers
     * must check its type before comparing it.
     */
    private Object code;
    private boolean item;
    private Object message;
    private String result;

    public Object getCode() {
        return code;
    }

    public Object getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public boolean isItem() {
        return item;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

package com.caldanor.lovehealthy.tianjin.bean;

/**
 * Response of a file upload. item is the server path of the uploaded file.
 */
public class UploadPicBean {

    private int code;
    private String message;
    private String item;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getItem() {
        return item;
    }
}

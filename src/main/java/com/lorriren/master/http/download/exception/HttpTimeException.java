/*
 * Unchecked exception whose message can come from an int result code. getApiExceptionMessage maps
 * NO_DATA (2) to a fixed text and every other code to "error", and the int constructor passes that
 * text to the string constructor.
 */
package com.lorriren.master.http.download.exception;

public class HttpTimeException extends RuntimeException{
    public static final int NO_DATA = 0x2;

    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    public static String getApiExceptionMessage(int code){
        String message = "";
        switch (code) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";

        }
        return message;
    }
}

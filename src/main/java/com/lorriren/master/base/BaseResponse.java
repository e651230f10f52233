/*
 * Holds the result code read from a server answer, and subclasses add the payload fields.
 */
package com.lorriren.master.base;

/**
 * Base of the server's JSON answers: every answer carries a result code ("200" = success).
 */
public class BaseResponse {

    private String code;

    public String getCode() {
        return code;
    }
}

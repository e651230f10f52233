/*
 * Carries an API error as a string code and a user-facing displayMessage, both kept apart from the
 * Throwable message. The two-argument constructor passes no message to Exception, so getMessage()
 * returns null unless the three-argument form is used. toString reports only code and
 * displayMessage.
 */
package com.lorriren.master.http.Exception;

public class ApiException extends Exception{
    public String code;
    public String displayMessage;
    public ApiException(String code,String displayMessage){
        this.code=code;
        this.displayMessage=displayMessage;
    }
    public ApiException(String code,String msg,String displayMessage){
        super(msg);
        this.code=code;
        this.displayMessage=displayMessage;
    }


    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{" +
                "code='" + code + '\'' +
                ", displayMessage='" + displayMessage + '\'' +
                '}';
    }
}

/*
 * Holds the outcome of an OkHttp call, namely the Call, its Response and any Throwable, built
 * through the success or failure factory. getCode and getMessage read from the stored response.
 */
package android.support.v7.widget.http;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpResult<T> {

    public Throwable error;

    public Call call;

    public Response response;

    public static <T> HttpResult<T> success(boolean success, T data, Call call, Response response) {
        HttpResult<T> result = new HttpResult<T>();
        result.setSuccess(success);
        result.setData(data);
        result.setCall(call);
        result.setResponse(response);
        return result;
    }

    /**
     * Unlike success, this also stores the Throwable. getCode and getMessage both handle a null
     * response.
     */
    public static <T> HttpResult<T> failure(boolean success, Call call, Response response, Throwable t) {
        HttpResult<T> result = new HttpResult<T>();
        result.setSuccess(success);
        result.setCall(call);
        result.setResponse(response);
        result.setError(t);
        return result;
    }

    public void setSuccess(boolean success) {
    }

    public void setData(T data) {
    }

    /**
     * Returns the HTTP status code of the stored response, or -1 when none is set.
     */
    public int getCode() {
        return response == null ? -1: response.code();
    }

    /**
     * Returns null when no response is set.
     */
    public String getMessage() {
        return response == null ? null: response.message();
    }

    public void setError(Throwable t) {
        this.error = t;
    }

    public Throwable getError() {
        return error;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}

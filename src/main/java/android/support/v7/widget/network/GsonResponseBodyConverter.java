/*
 * Turns a Retrofit response body into a value. It reads the whole body with the given TypeAdapter,
 * checks BaseResponse results for the session-ending codes, and requires that nothing but
 * whitespace follows the JSON value. On code "401" or "702" it releases the session through
 * UserSessionManager and throws TokenExpiredException instead of returning.
 */
package android.support.v7.widget.network;

import android.support.v7.widget.cleaner.UserSessionManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lorriren.master.base.BaseResponse;
import com.lorriren.master.http.Exception.TokenExpiredException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // newJsonReader applies the Gson instance's settings, such as leniency, to the reader.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            // Reads exactly one JSON value; anything left after it is rejected below.
            T result = adapter.read(jsonReader);
            if(result instanceof BaseResponse) {
                String resultCode = ((BaseResponse)result).getCode();
                // getCode must not be null. Codes "401" and "702" end the session and throw before
                // the trailing-content check runs.
                if(resultCode.equals("401") || resultCode.equals("702")) {
                    UserSessionManager.getInstance().release();
                    throw new TokenExpiredException();
                }
            }
            // For example, a body of {"code":"0"}{"x":1} reads the first object and then fails
            // here instead of silently ignoring the rest.
            if(jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on every path, including both exceptions.
            value.close();
        }
    }
}

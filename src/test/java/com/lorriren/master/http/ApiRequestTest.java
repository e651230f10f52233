/*
 * Sends requests through the shared HttpManager OkHttp client, with a Gson converter, to a local
 * MockWebServer. start points the static HttpManager.baseUrl at the server and stop restores the
 * saved value, so other tests see the original URL. One test checks that the outgoing body gains
 * extra fields beside the test's own and that the answer is parsed. The other checks that
 * expired-token codes in the body come out as TokenExpiredException.
 */
package com.lorriren.master.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.http.HttpManager;
import android.support.v7.widget.http.HttpResult;
import android.support.v7.widget.network.GsonConverterFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriren.master.base.BaseResponse;
import com.lorriren.master.http.Exception.TokenExpiredException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A request built the way UserSessionManager.initApi builds the API client, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    interface Api {
        @POST("user/sign")
        Call<Answer> sign(@Body Question question);
    }

    /**
     * Gson serializes this as a single task field; the test then expects the client to add more
     * keys next to it.
     */
    static class Question {
        String task = "daily";
    }

    /**
     * coins is filled from the JSON field of the same name, alongside whatever BaseResponse
     * parses.
     */
    static class Answer extends BaseResponse {
        String coins;
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Captured when the test instance is created, before start replaces it, so that stop can put
     * it back.
     */
    private final String baseUrl = HttpManager.baseUrl;
    private Api api;

    @Before
    public void start() throws Exception {
        server.start();
        // The static field must change before the next statement reads it as the Retrofit base
        // URL.
        HttpManager.baseUrl = server.url("/").toString();
        api = new Retrofit.Builder()
                .client(HttpManager.getInstance().getOkHttpClient())
                .baseUrl(HttpManager.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        HttpManager.baseUrl = baseUrl;
    }

    @Test
    public void theSignedBodyGoesOutAndTheAnswerComesBackParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"coins\":\"12\"}"));
        Call<Answer> call = api.sign(new Question());
        Response<Answer> response = call.execute();
        // getCode is expected to give 200, matching the "code" string "200" in the queued body.
        HttpResult<Answer> result = HttpResult.success(true, response.body(), null, response.raw());

        assertEquals(200, result.getCode());
        assertEquals("12", response.body().coins);
        // takeRequest returns the request the server recorded, so the test reads the JSON that was
        // actually sent.
        JsonObject sent = new JsonParser().parse(server.takeRequest().getBody().readUtf8()).getAsJsonObject();
        assertEquals("daily", sent.get("task").getAsString());
        // None of these keys is in Question, so they must have been added on the way out by the
        // shared client.
        for (String key : new String[]{"vcode", "sys", "channel", "time", "deviceCode", "sign"}) {
            assertTrue(key, sent.has(key));
        }
    }

    @Test
    public void anExpiredTokenCodeRaisesTokenExpiredException() throws Exception {
        // A fresh response is queued for each code, because every call consumes one.
        for (String code : new String[]{"401", "702"}) {
            server.enqueue(new MockResponse().setBody("{\"code\":\"" + code + "\"}"));
            try {
                api.sign(new Question()).execute();
                // Reaching this line means the call returned normally, which fails the test for
                // that code.
                fail("code " + code);
            } catch (TokenExpiredException expected) {
            }
        }
    }
}

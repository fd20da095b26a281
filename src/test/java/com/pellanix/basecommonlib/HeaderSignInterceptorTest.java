/*
 * Checks the signature headers end to end against a local server. The same request is sent twice:
 * first with the shipped secret, then with ACCESS_SECRET overridden by a system property, which
 * ResourceManager reads before its file. The status code tells whether the signature passed.
 */
package com.pellanix.basecommonlib;

import static org.junit.Assert.assertEquals;

import com.pellanix.basecommonlib.http.HeaderSignInterceptor;
import com.xiaoheihe.standin.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The headers HeaderSignInterceptor adds carry a signature the server accepts, made with the shared secret. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HeaderSignInterceptorTest {

    @After
    public void restoreSecret() {
        // Clears the override after each test, so later tests sign with the shipped secret.
        System.clearProperty("ACCESS_SECRET");
    }

    private int status(String path) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderSignInterceptor()).build();
        // StandInServer.start() gives the base URL the path is added to; try-with-resources closes
        // the response.
        try (Response response = client.newCall(new Request.Builder().url(StandInServer.start() + path).build()).execute()) {
            return response.code();
        }
    }

    @Test
    public void serverChecksTheSignature() throws Exception {
        // Signed with the right secret the request passes the check and reaches routing (no such route: 404).
        assertEquals(404, status("no/such/api?page=1"));
        // Signed with another secret it is refused.
        System.setProperty("ACCESS_SECRET", "not-the-secret");
        // Only the secret changed between the two calls, so the 401 comes from the signature
        // check.
        assertEquals(401, status("no/such/api?page=1"));
    }
}

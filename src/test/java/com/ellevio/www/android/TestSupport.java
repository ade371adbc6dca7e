package com.ellevio.www.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevio.www.android.frame.bean.user.UserInfoBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.utils.ApiSigner;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared test steps: the backend on this machine, and waiting for work that crosses threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the replacement server (once per JVM) with its seed data reloaded. */
    public static void server() {
        BackendServer.start();
        BackendServer.reset();
    }

    /** Runs the main looper until the condition holds; io threads post their results to it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged in as the seed's user UID, as the login reply stores it (its uid is what requests send). */
    public static void login(String uid) {
        UserInfoBean user = new UserInfoBean();
        user.uid = uid;
        SeqIdUtils.saveUserInfo(user);
    }

    /** A signed Gamble request as ApiRequest builds one, for reading the server's state in a test. */
    public static HashMap<String, Object> gamble(String method, Object... keysAndValues) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("api_type", "Gamble");
        m.put("api_method", method);
        m.put("api_sign", ApiSigner.Hasher.hash("Gamble" + method));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}

package com.ellevio.www.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}

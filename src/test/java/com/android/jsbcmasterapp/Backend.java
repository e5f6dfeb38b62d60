package com.android.jsbcmasterapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Urls;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helpers: the stand-in backend on the port of config.json's host, and waiting for replies. */
public final class Backend {
    private static StubServer server;

    static {
        // On a device Retrofit hands its callbacks to the main thread; it chooses its Android
        // platform by the VM's name, which is not "Dalvik" on the JVM that Robolectric runs on.
        // Retrofit's platform is picked once, so it is picked here under the device's name, and
        // the name is set back before OkHttp picks its own (the JVM's, which Robolectric's TLS
        // provider suits).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Backend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private Backend() {
    }

    /**
     * A fresh server (fresh data) on the app's host. The state that server replies leave in the
     * app's statics is cleared, as in a new process.
     */
    public static StubServer start() throws Exception {
        stop();
        MyApplication.appVersionBean = null;
        Urls.serverMap.clear();
        HomBiz.popads = null;
        HomBiz.cornerAds = null;
        server = StubServer.start(URI.create(Urls.SERVER).getPort());
        // where the DLNA stand-in finds the renderers that the server describes
        System.setProperty("dlna.devices", server.host() + "dlna/devices.json");
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds: replies arrive on OkHttp's threads and are
     * posted to the main thread. Fails after 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}

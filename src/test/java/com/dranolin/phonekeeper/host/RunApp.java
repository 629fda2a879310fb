package com.dranolin.phonekeeper.host;

import java.io.IOException;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.NativeAdServer;
import stubs.server.StorePageServer;

/**
 * `mvn -q test-compile exec:exec@run`: starts the app under Robolectric through {@link AppHost}. The services this
 * machine can't reach are the local stand-ins of stubs/, and the app's settings point at them.
 */
public final class RunApp {
    public static void main(String[] args) throws IOException {
        StorePageServer store = new StorePageServer("stubs/store-catalogue.csv");
        store.start(0);
        System.setProperty("phonekeeper.store.url", store.getDetailsUrlPrefix());
        NativeAdServer ads = new NativeAdServer();
        ads.start(0);
        System.setProperty("app.nativead.url", ads.getBaseUrl());
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

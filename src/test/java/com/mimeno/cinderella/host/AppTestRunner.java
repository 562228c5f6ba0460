package com.mimeno.cinderella.host;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import stubs.server.ApiServer;

/**
 * The host for the tests: Robolectric, with the API replacement started once on 127.0.0.1 before
 * any application is created, and the setting that points the app at it. The replacement lives
 * outside Robolectric's sandbox, so every test class talks to the same one.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static ApiServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("cinderella.api.url", server.url());
        }
        return server;
    }

    /** Each test class starts from the replacement's catalogue, whatever other classes changed. */
    @Override
    public void run(RunNotifier notifier) {
        server().reset();
        super.run(notifier);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .doNotAcquirePackage("com.mimeno.cinderella.host")
                .build();
    }
}

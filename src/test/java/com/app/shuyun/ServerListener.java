package com.app.shuyun;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

import stubserver.StubServer;

/**
 * Starts the stand-in server once for the whole test run, on a free local port, and points the app's one
 * setting (shuyun.server) at it before any test starts the app.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        // If a server is given with -Dshuyun.server, it is used as is and no server is started.
        if (System.getProperty("shuyun.server") == null) {
            // Port 0 takes a free port.
            StubServer server = StubServer.start(0, new File("stubs/server"));
            // System properties are visible from every class loader, so TestSupport.offline can
            // find this object there.
            System.getProperties().put("shuyun.stubserver", server); // for a test that takes it down and up
            System.setProperty("shuyun.server", server.url());
        }
    }
}

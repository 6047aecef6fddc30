/*
 * Every test starts in a fresh process, with the server setting pointed at a local port. After
 * each test, it waits for pending HTTP jobs and stops the stub servers the test started.
 */
package stickers.memetflix;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: each test runs in a new process, as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void newProcess() throws java.io.IOException {
        Host.newProcess();
        // no request leaves this machine: until a test starts a stub server, they go to a closed local port
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            // Port 0 makes the socket take a free port, which is released again when the try block
            // closes it.
            System.setProperty("memetflix.server", "http://127.0.0.1:" + s.getLocalPort());
        }
    }

    /** Lets the requests still running end in this test, so that none answers into the next one. */
    @After
    public void endRequests() {
        // Waits up to 3000 ms until the job map is absent, uninitialized or empty.
        Host.await(() -> httputils2service._tasktojob == null || !httputils2service._tasktojob.IsInitialized()
            || httputils2service._tasktojob.getSize() == 0, 3000);
        // A delay of 0 stops each server at once, and clearing the list keeps the next test from
        // stopping them again.
        for (com.sun.net.httpserver.HttpServer s : Host.servers)
            s.stop(0);
        Host.servers.clear();
    }
}

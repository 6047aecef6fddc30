package stickers.memetflix;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: each test runs in a new process, as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void newProcess() {
        Host.newProcess();
    }

    /** Lets the requests still running end in this test, so that none answers into the next one. */
    @After
    public void endRequests() {
        Host.await(() -> httputils2service._tasktojob == null || !httputils2service._tasktojob.IsInitialized()
            || httputils2service._tasktojob.getSize() == 0, 3000);
        for (com.sun.net.httpserver.HttpServer s : Host.servers)
            s.stop(0);
        Host.servers.clear();
    }
}

/*
 * Checks purchase handling against BillingClientWrapper's test hooks. The test launches main and
 * waits for the billing log lines, then injects a purchase and expects an error to be logged and
 * pendingtext to stay empty. Finally it reruns RestorePurchases and checks that nothing is
 * restored and no price is queried. log reads the "B4A" messages ShadowLog has kept since its last
 * reset.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.BillingClientWrapper;

import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Purchases run through the billing stand-in; nothing is accepted and premium stays off. */
public class PurchaseTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;

    @After
    public void clear() {
        // The injected purchase is removed after each test, so it cannot show up in a later test's
        // queries.
        BillingClientWrapper.clearPurchasesForTest();
        StartTest.stop(server);
    }

    static List<String> log() {
        List<String> l = new ArrayList<>();
        // The messages come back in the order they were logged.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("B4A"))
            l.add(i.msg);
        return l;
    }

    @Test
    public void purchaseMadeByTheTestIsRefusedAndPremiumStaysOff() throws Exception {
        server = Host.server(tmp.newFolder("server"));
        // restore: connected, no purchase owned; GetSubPrice: no product offered
        Host.launch(main.class);
        // The wait stops at the first log line that matches exactly; "Query completed: true" must
        // already be logged by then.
        assertTrue(Host.await(() -> log().contains("No products, reason: OK"), 5000));
        assertTrue(log().contains("Query completed: true"));
        assertEquals(0, starter._prices.getSize());

        // a purchase reaches billing_purchasesupdated: the app holds no product id to match it, so its check throws
        // and Application_Error logs the error and its stack trace
        BillingClientWrapper.addPurchaseForTest("subs", new Purchase(
            "{\"productId\":\"premium_month\",\"purchaseToken\":\"tok1\",\"purchaseState\":1}"));
        Host.settle();
        assertTrue(log().toString(), log().stream().anyMatch(m -> m.startsWith("java.lang.IndexOutOfBoundsException")
            && m.contains("starter._billing_purchasesupdated")));
        assertEquals("", starter._pendingtext);

        // RestorePurchases (as the next start runs it) finds the purchase owned and refuses it: no "purchases restored", no price query
        ShadowLog.reset();
        starter._restorepurchases();
        assertTrue(Host.await(() -> log().contains("Query completed: true"), 5000));
        // The condition is never true, so this only lets about 300 ms pass with settling. Log
        // lines that would arrive late have time to appear before the negative check below.
        Host.await(() -> false, 300);
        assertTrue(log().toString(), !log().contains("purchases restored") && !log().contains("getting price.."));
        assertEquals("", starter._pendingtext);
    }
}

// Stand-in for the B4A Play billing library: written from this app's callers. It connects, owns nothing, offers no
// product and launches no purchase. Only a test's own call (addPurchaseForTest) adds a purchase, and VerifyPurchase
// refuses every purchase: the user stays unpaid.
// Events, raised (posted to the main looper) on the BA given, with <prefix> from Initialize:
//   <prefix>_Connected(Result)                                  sender: the object ConnectIfNeeded returns
//   <prefix>_PurchasesQueryCompleted(Result, Purchases As List)  sender: the object QueryPurchases returns
//   <prefix>_SkuQueryCompleted(Result, SkuDetails As List)        sender: the object QuerySkuDetails returns
//   <prefix>_AcknowledgeCompleted(Result)                         sender: the object AcknowledgePurchase returns
//   <prefix>_PurchasesUpdated(Result, Purchases As List)         after addPurchaseForTest (nothing here launches a purchase flow)
package anywheresoftware.b4a.objects;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class BillingClientWrapper {
    public static final int OK = 0;
    private static final java.util.List<Object[]> owned = new ArrayList<>(); // {product type, Purchase}
    private static BillingClientWrapper current; // the client initialised last
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        current = this;
    }

    public Object ConnectIfNeeded(BA ba) {
        // No connection is attempted here: every call raises Connected with OK. The Play billing
        // library instead reports the result of its actual connection to the Play service.
        return raise(ba, "_connected", new BillingResultWrapper(OK));
    }

    /** The purchases owned of that type ("subs" or "inapp"): none, unless a test added some. */
    public Object QueryPurchases(BA ba, String productType) {
        List l = new List();
        l.Initialize();
        for (Object[] o : owned)
            if (o[0].equals(productType))
                l.Add(o[1]);
        return raise(ba, "_purchasesquerycompleted", new BillingResultWrapper(OK), l);
    }

    /** No product is offered: the list is always empty. */
    public Object QuerySkuDetails(BA ba, String productType, List productIds) {
        List l = new List();
        l.Initialize();
        return raise(ba, "_skuquerycompleted", new BillingResultWrapper(OK), l);
    }

    public Object AcknowledgePurchase(BA ba, String purchaseToken, String developerPayload) {
        // The token and payload are ignored and nothing is acknowledged. AcknowledgeCompleted
        // always reports OK, and each Purchase keeps its own isAcknowledged value, unlike Play
        // billing, which records the acknowledgement.
        return raise(ba, "_acknowledgecompleted", new BillingResultWrapper(OK));
    }

    /** No purchase is paid here: false, whatever the key. */
    public boolean VerifyPurchase(PurchaseWrapper purchase, String base64PublicKey) {
        return false;
    }

    /** For tests only: the user now owns this purchase; the client initialised last gets PurchasesUpdated(OK, [purchase]). */
    public static void addPurchaseForTest(String productType, Purchase purchase) {
        owned.add(new Object[] {productType, purchase});
        if (current != null) {
            List l = new List();
            l.Initialize();
            l.Add(purchase);
            current.raise(current.ba, "_purchasesupdated", new BillingResultWrapper(OK), l);
        }
    }

    /** For tests only: forget purchases added by addPurchaseForTest. */
    public static void clearPurchasesForTest() {
        owned.clear();
    }

    private Object raise(BA callerBA, String event, Object... params) {
        Object sender = new Object();
        BA target = ba != null ? ba : callerBA;
        target.raiseEventFromUI(sender, eventName + event, params);
        return sender;
    }

    public static class BillingResultWrapper {
        private final int responseCode;

        public BillingResultWrapper(int responseCode) {
            this.responseCode = responseCode;
        }

        public boolean getIsSuccess() {
            return responseCode == OK;
        }

        public String getResponseCodeString() {
            return responseCode == OK ? "OK" : String.valueOf(responseCode);
        }
    }

    public static class PurchaseWrapper extends AbsObjectWrapper<Purchase> {
        /** The first product of the purchase. */
        public String getSku() {
            java.util.List<String> p = getObject().getProducts();
            return p.isEmpty() ? "" : p.get(0);
        }

        public int getPurchaseState() {
            return getObject().getPurchaseState();
        }

        public String getPurchaseToken() {
            return getObject().getPurchaseToken();
        }

        public boolean getIsAcknowledged() {
            return getObject().isAcknowledged();
        }
    }

    public static class SkuDetailsWrapper extends AbsObjectWrapper<ProductDetails> {
        public String getPrice() {
            return getObject().getFormattedPrice();
        }
    }
}

// Stand-in for the Play billing client's Purchase: written from this app's callers. The billing stand-in owns
// nothing: a Purchase only exists when a test makes one (BillingClientWrapper.addPurchaseForTest).
// It is read from its JSON text: productId (or productIds), purchaseToken, purchaseState (1 = purchased), acknowledged.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final JSONObject json;

    public Purchase(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public List<String> getProducts() {
        List<String> r = new ArrayList<>();
        JSONArray a = json.optJSONArray("productIds");
        for (int i = 0; a != null && i < a.length(); i++)
            r.add(a.optString(i));
        if (r.isEmpty() && json.has("productId"))
            r.add(json.optString("productId"));
        return r;
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}

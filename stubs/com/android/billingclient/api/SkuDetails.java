// Stand-in for the Play Billing library's product details, over their JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    public final JSONObject parsedJson;

    public SkuDetails(String json) throws JSONException {
        this.parsedJson = new JSONObject(json);
    }

    public String getType() {
        return parsedJson.optString("type");
    }
}

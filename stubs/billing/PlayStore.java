// Stand-in for the Play Store's billing service. It sells each asked id and owns no purchase
// until a test adds one with addPurchase.
package billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore {
    private static final List<String[]> owned = new ArrayList<>();

    // For tests only: the store then owns this purchase of the type.
    public static synchronized void addPurchase(String type, String json) {
        owned.add(new String[]{type, json});
    }

    public static List<SkuDetails> querySkuDetails(String type, List<String> productIds) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String productId : productIds) {
                // Only the id and type are set, while the store's own details also carry price,
                // title and description.
                details.add(new SkuDetails(new JSONObject().put("productId", productId).put("type", type).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return details;
    }

    // The purchase sheet's intent for the product, carrying the request.
    public static Bundle getBuyIntent(Context context, int apiVersion, String productId, String type, Bundle extraParams) {
        Intent sheet = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
            .putExtra("apiVersion", apiVersion).putExtra("packageName", context.getPackageName())
            .putExtra("productId", productId).putExtra("type", type);
        if (extraParams != null) {
            sheet.putExtras(extraParams);
        }
        Bundle response = new Bundle();
        // Always OK here, where the store answers 7 (item already owned) for an id already bought.
        response.putInt("RESPONSE_CODE", 0);
        response.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, sheet, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return response;
    }

    public static synchronized List<Purchase> queryPurchases(String type) {
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (String[] purchase : owned) {
                if (purchase[0].equals(type)) {
                    purchases.add(new Purchase(purchase[1]));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return purchases;
    }

    // 0 once the owned purchase with this token is acknowledged, 8 (item not owned) without one.
    public static synchronized int acknowledge(String purchaseToken) {
        try {
            for (String[] purchase : owned) {
                JSONObject json = new JSONObject(purchase[1]);
                if (purchaseToken.equals(json.optString("purchaseToken"))) {
                    purchase[1] = json.put("acknowledged", true).toString();
                    return 0;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 8;
    }
}

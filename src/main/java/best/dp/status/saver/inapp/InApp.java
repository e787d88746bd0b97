/*
 * Connects a Play Billing client in startSetup and then checks which in-app products are owned.
 * This object is also the client's purchase listener, so a purchase flow it launches reports back
 * through onPurchasesUpdated. Both paths end in setAdsRemoved plus a callback, each with its own
 * status string. startSetup must run first, because it creates the client that the later steps
 * use.
 */
package best.dp.status.saver.inapp;

import android.app.Activity;

import best.dp.status.saver.database.SharedPref;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The remove-ads purchase. startSetup connects to Play Billing and asks which products are owned:
 * an owned remove-ads product sets "dp_status_remove_ads" and calls back "status_premium";
 * otherwise, unless this runs from the app's start, the purchase flow opens, and a completed
 * purchase sets the flag and calls back "status_new_premium".
 */
public class InApp implements PurchasesUpdatedListener {

    /**
     * The product id used both to launch the purchase flow and to recognise an owned or
     * just-bought purchase.
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";
    private final Activity mActivity;
    private final boolean mFromStart;
    private final InAppCallBack mCallBack;
    /**
     * Created only in startSetup and null until then.
     */
    private BillingClient mBillingClient;

    public InApp(Activity activity, boolean fromStart, InAppCallBack callBack) {
        mActivity = activity;
        mFromStart = fromStart;
        mCallBack = callBack;
    }

    public void startSetup() {
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed connection ends setup quietly, with no flag, no callback and no
                // purchase flow.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    return;
                }
                List<Purchase> owned = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                if (containsRemoveAds(owned)) {
                    setAdsRemoved();
                    mCallBack.purchaseStatus("status_premium");
                } else if (!mFromStart) {
                    mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                            .setSku(REMOVE_ADS_SKU).setType(BillingClient.SkuType.INAPP).build());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed purchase, or one for a different product, changes nothing.
        if (responseCode == BillingClient.BillingResponse.OK && containsRemoveAds(purchases)) {
            setAdsRemoved();
            mCallBack.purchaseStatus("status_new_premium");
        }
    }

    private static boolean containsRemoveAds(List<Purchase> purchases) {
        // A null list counts as not owning the product, the same as an empty one.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (REMOVE_ADS_SKU.equals(purchase.getSku())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setAdsRemoved() {
        // Written to the shared preferences file, where SharedPref.getSpBoolean can read it back
        // on any later launch.
        SharedPref.getInstance(mActivity).setSpBoolean("dp_status_remove_ads", true);
    }
}

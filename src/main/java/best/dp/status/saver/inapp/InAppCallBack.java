/*
 * Receives one of two status strings from InApp, always after the remove-ads flag has been saved.
 */
package best.dp.status.saver.inapp;

/**
 * Told "status_premium" when the remove-ads product is owned, "status_new_premium" when it has
 * just been bought.
 */
public interface InAppCallBack {
    void purchaseStatus(String status);
}

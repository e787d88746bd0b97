/*
 * Receives broadcasts and only stores the delivering context in a field, taking no other action on
 * the intent.
 */
package best.dp.status.saver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Context mContext;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        mContext = context;
    }
}

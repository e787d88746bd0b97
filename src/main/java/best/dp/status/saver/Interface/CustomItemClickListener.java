/*
 * Callbacks an adapter uses to report taps on an item, its more and share controls, and to hand
 * back views when a row is bound.
 */
package best.dp.status.saver.Interface;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public interface CustomItemClickListener {
    void onItemClick(View v, int pos);
    void onBindView(RecyclerView vi, int pos, ProgressBar bar);
    void onMoreItemsClicked(View v, int pos);
    void onShareClick(View v, int pos);
}

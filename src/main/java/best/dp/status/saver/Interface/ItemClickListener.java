/*
 * Single callback that reports the clicked view and its position.
 */
package best.dp.status.saver.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}

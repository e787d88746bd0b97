/*
 * Formats a byte count with a size-unit string resource: bytes below 1024, KiB below 1024 squared,
 * MiB below 1024 cubed, and GiB otherwise. A null context yields an empty string.
 */
package best.dp.status.saver.utils;

import android.content.Context;

import best.dp.status.saver.R;

public class FileSizes {


    public static String  getHumanReadableSize(long size, Context context) {
        if(context==null){return "";}
        if (size < 1024) {
            return String.format(context.getString(R.string.app_size_b), (double) size);
        }
        if (size < Math.pow(1024,2)){
            // Integer division drops the fraction here, so 1536 bytes passes 1.0; the MiB branch
            // divides as double, so 1572864 passes 1.5.
            return String.format(context.getString(R.string.app_size_kib), (double) (size/1024));
        }
        if (size < Math.pow(1024,3)){
            return String.format(context.getString(R.string.app_size_mib), (size/(Math.pow(1024,2))));
        }
        return String.format(context.getString(R.string.app_size_gib), (size/(Math.pow(1024,3))));
    }
}

/*
 * Looks up a file's MIME type from the extension of its file URI; an extension with no mapping
 * gives null.
 */
package best.dp.status.saver.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ImageUtils {

    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}

/*
 * Small helpers bound to one Context: a network check, a toast shortcut, and a save that copies a
 * status file into the saved folder. downloadFile reports failure or success through
 * showCustomToast and reads the WAStatus only for its type, which it passes to the media scan.
 */
package best.dp.status.saver.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import best.dp.status.saver.model.WAStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilMethods {

    private final Context mContext;

    public UtilMethods(Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showCustomToast(String message, int duration) {
        Toast.makeText(mContext, message, duration).show();
    }

    /**
     * Copies the file at filePath into Constant.SAVED_MEDIA_PATH under fileName, creating the
     * folder, and tells the media scanner about the copy. The original stays where it is.
     */
    public void downloadFile(WAStatus status, String filePath, String fileName) {
        File folder = new File(Constant.SAVED_MEDIA_PATH);
        // An existing folder is left as it is; if the folder cannot be made, opening the output
        // fails and the error toast shows.
        folder.mkdirs();
        // A file with the same name is overwritten, because FileOutputStream truncates it.
        File copy = new File(folder, fileName);
        // try-with-resources closes both streams even when the copy fails part way through.
        try (InputStream in = new FileInputStream(filePath); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of file; each write uses the count actually read, so the
            // last partial buffer is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            showCustomToast("Could not save the status.", Toast.LENGTH_SHORT);
            // Returning here skips the media scan and the success toast.
            return;
        }
        // The scan makes the new copy visible to gallery apps; the null callback means nothing
        // waits for it to finish.
        MediaScannerConnection.scanFile(mContext, new String[]{copy.getAbsolutePath()},
                new String[]{status.getStatusType()}, null);
        showCustomToast("Saved to " + Constant.DOWNLOAD_ADDRESS, Toast.LENGTH_SHORT);
    }
}

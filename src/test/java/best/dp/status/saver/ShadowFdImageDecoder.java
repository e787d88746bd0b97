/*
 * Adds a file-descriptor decoder to Robolectric's ImageDecoder shadow, registered on ImageDecoder
 * through the Implements annotation.
 */
package best.dp.status.saver;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's legacy ImageDecoder shadow lacks the file-descriptor decoder of API 31 and later,
 * which ImageView.setImageURI reaches through a content uri; this gives it one that reads the
 * descriptor as a stream, as its stream decoder does.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFdImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) {
        // The length and preferAnimation arguments are ignored. The descriptor is read as a stream
        // from its current position, and the 8192-byte array is the buffer handed to the stream
        // decoder.
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
    }
}

/*
 * Declares a single hook that takes one bitmap and returns a bitmap.
 */
package imagelibrary.tools.universalimageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}

// Stand-in for the EasyPhotos library (not served by any registry): the image loader the app hands to the album (com.sm.utils.GlideEngine implements it).
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Only loadPhoto is declared here; the EasyPhotos interface also has methods for GIFs and cached
 * bitmaps.
 */
public interface ImageEngine {
    /** Shows the picture at uri in imageView. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}

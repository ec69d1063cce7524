// Stand-in for the EasyPhotos library (not served by any registry): receives the pictures chosen in the album.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    /** The whole selection; isOriginal is true when the user asked for the original files. */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}

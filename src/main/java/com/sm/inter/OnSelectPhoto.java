/*
 * Callback reporting a selection-state change together with the affected photos.
 */
package com.sm.inter;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public interface OnSelectPhoto {
    void onStateChange(boolean isSelect, ArrayList<Photo> photos);
}

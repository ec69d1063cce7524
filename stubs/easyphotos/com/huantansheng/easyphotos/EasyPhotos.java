// Stand-in for the EasyPhotos library (not served by any registry): picks pictures through the system picker (no album screen of its own) and hands them to a SelectCallback.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class EasyPhotos {
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private EasyPhotos() {
    }

    /** The system picker lists the pictures itself, so there is nothing to load ahead. */
    public static void preLoad(Context context) {
    }

    /** The pictures are shown by the system picker, so the engine is not needed. */
    public static AlbumBuilder createAlbum(ComponentActivity activity, boolean isShowCamera, boolean isShowGif, ImageEngine engine) {
        // GIFs stay in the picker's list whatever isShowGif says, and no camera item appears
        // whatever isShowCamera says, whereas EasyPhotos honours both in its own album screen.
        return new AlbumBuilder(activity);
    }

    public static class AlbumBuilder {
        private final ComponentActivity activity;
        private int count = 1;
        private final ArrayList<Photo> selected = new ArrayList<>();

        AlbumBuilder(ComponentActivity activity) {
            this.activity = activity;
        }

        /** For taking pictures, which the system picker does not offer: nothing to set. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        /**
         * Ignored here, as there is no album screen to place a camera item in; in EasyPhotos this
         * sets where the camera item sits in the album.
         */
        public AlbumBuilder setCameraLocation(int location) {
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = Math.max(1, count);
            return this;
        }

        /**
         * Ignored here; in EasyPhotos this shows or hides the puzzle entry of its album screen.
         */
        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        public AlbumBuilder setCleanMenu(boolean show) {
            return this;
        }

        /** Photos chosen before: the result starts with them, and the newly picked follow, up to count in all. */
        public AlbumBuilder setSelectedPhotos(ArrayList<Photo> photos) {
            selected.clear();
            if (photos != null) selected.addAll(photos);
            return this;
        }

        /** Opens the system picker (images, several when count > 1); the result goes to callback on the main thread. */
        public void start(SelectCallback callback) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (count > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            final ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
            holder[0] = activity.getActivityResultRegistry().register("easyphotos#" + REQUESTS.incrementAndGet(),
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        holder[0].unregister();
                        ArrayList<Photo> photos = result.getResultCode() == Activity.RESULT_OK ? toPhotos(result.getData()) : new ArrayList<>();
                        // isOriginal is always false, since the system picker has no original-file
                        // choice like the one in the EasyPhotos album.
                        if (photos.isEmpty()) callback.onCancel();
                        else callback.onResult(photos, false);
                    });
            holder[0].launch(intent);
        }

        private ArrayList<Photo> toPhotos(Intent data) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            ArrayList<Photo> photos = new ArrayList<>(selected);
            ContentResolver resolver = activity.getContentResolver();
            for (Uri uri : uris) {
                if (uri == null || photos.size() >= count || isSelected(uri)) continue;
                String name = uri.getLastPathSegment();
                long size = 0, time = 0;
                int width = 0, height = 0;
                try (Cursor c = resolver.query(uri, null, null, null, null)) {
                    if (c != null && c.moveToFirst()) {
                        name = text(c, OpenableColumns.DISPLAY_NAME, name);
                        size = number(c, OpenableColumns.SIZE);
                        time = number(c, DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                        if (time == 0) time = number(c, MediaStore.MediaColumns.DATE_MODIFIED) * 1000;
                        width = (int) number(c, MediaStore.MediaColumns.WIDTH);
                        height = (int) number(c, MediaStore.MediaColumns.HEIGHT);
                    }
                } catch (RuntimeException ignored) {
                    // a provider that cannot answer leaves what the uri itself tells
                }
                if (width == 0 || height == 0) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    try (InputStream in = resolver.openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, o);
                        width = Math.max(o.outWidth, 0);
                        height = Math.max(o.outHeight, 0);
                    } catch (IOException | RuntimeException ignored) {
                        // size unknown
                    }
                }
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                photos.add(new Photo(name, uri, path, time, width, height, size, resolver.getType(uri)));
            }
            return photos;
        }

        private boolean isSelected(Uri uri) {
            for (Photo p : selected) if (uri.equals(p.uri)) return true;
            return false;
        }

        private static String text(Cursor c, String column, String fallback) {
            int i = c.getColumnIndex(column);
            return i < 0 || c.isNull(i) ? fallback : c.getString(i);
        }

        private static long number(Cursor c, String column) {
            int i = c.getColumnIndex(column);
            return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
        }
    }
}

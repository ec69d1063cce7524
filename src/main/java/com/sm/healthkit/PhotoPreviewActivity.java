/*
 * Shows one photo in a zoomable view, either from a local Uri (type 1) or by downloading a URL
 * (type 2), and for URLs lets the user save the downloaded image to the phone's gallery. onCreate
 * reads the type, url and photo extras from the Intent, sets up the title bar's right button, then
 * calls init, which loads the image with Glide. For type 2 the load listener stores the decoded
 * bitmap in fullBitmap, and the save button passes that bitmap to saveImage. saveImage writes the
 * bitmap on a background thread and reports success or failure through an OnSavePhoto callback.
 */
package com.sm.healthkit;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sm.inter.OnSavePhoto;
import com.sm.logger.LogPrinter;
import com.sm.view.BaseActivity;
import com.sm.view.GestureImageView;
import com.sm.view.TitleBarView;

import java.io.OutputStream;

public class PhotoPreviewActivity extends BaseActivity {

    @BindView(R.id.gestureImageView)
    GestureImageView gestureImageView;
    @BindView(R.id.tb_view)
    TitleBarView titleBarView;

    /**
     * Filled from getIntExtra with a default of 0, so it is never null after onCreate. A missing
     * extra gives 0, and in that case init loads nothing and no save action is attached.
     */
    Integer photoType; //1原图形 // 2网络URL
    String photoURL; //图片的网络路径
    /**
     * Set only by the type 2 load listener. It stays null for type 1 and until a download
     * finishes.
     */
    Bitmap fullBitmap;
    Uri photo; //原图形的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);

        //根据Type
        setPhotoType(getIntent().getIntExtra("type", 0)); //1原图形 // 2网络URL
        setPhotoURL(getIntent().getStringExtra("url")); //图片的网络路径
        setPhoto(getIntent().getParcelableExtra("photo")); //原图形的图片Uri

        // The right button is reset for every type, so only type 2 gets a save action below.
        titleBarView.getRightImageButton().setImageButton(-1, "", null);
        if (getPhotoType() == 2) {
           //页面最右侧的操作控件
            titleBarView.rightImageButton.setImageButton(-1, "保存到相册", (view) -> {
                // The callback runs on saveImage's worker thread, not the main thread. A save
                // before the download completes passes a null bitmap, which fails inside the try
                // block and reports false.
                saveImage(getFullBitmap(), (state) -> {
                    MessageDialog.show("提示", (state) ? "图片已保存到手机相册中" : "保存失败", "确定");
                });
            });
        }
        init();
    }

    public void init() {
        if (getPhotoType() == 1) {
            // Glide loads the local Uri straight into the view. No listener is attached, so
            // fullBitmap is not set for this type.
            Glide.with(getContext())
                    .load(photo)
                    .into(gestureImageView);
        } else if (getPhotoType() == 2) {
            //下载原图

            //dialog提示框
            showWaittingDialog();   //加载提示框

            LogPrinter.v(String.format("原图，图片URL=》%s", getPhotoURL()));

            // asBitmap makes the listener receive a decoded Bitmap that can be kept for saving.
            Glide.with(getContext())
                    .asBitmap()
                    .load(getPhotoURL())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The wait dialog is closed on failure as well as on success.
                            // Returning false leaves the rest of the failure handling to Glide.
                            dismissWaittingDialog();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                            // Stored before the switch, so saving works whatever the data source
                            // was. The switch below only logs.
                            setFullBitmap(resource);
                            LogPrinter.v("DataSource is=>" + dataSource);
                            switch (dataSource) {
                                case MEMORY_CACHE:
                                    //来自内存缓存
                                    LogPrinter.v("极速！图片来自内存缓存");
                                    break;
                                case DATA_DISK_CACHE:
                                    //不错！图片来自磁盘缓存
                                    LogPrinter.v("不错！图片来自磁盘缓存");
                                    break;
                                case RESOURCE_DISK_CACHE:
                                    //图片来自磁盘缓存
                                    LogPrinter.v("不错！图片来自磁盘缓存");
                                    break;
                                case REMOTE:
                                    //网络...
                                    LogPrinter.v("注意：图片刚从网络下载，消耗了流量");
                                    break;

                                case LOCAL:
                                    //...本地文件系统
                                    LogPrinter.v("图片来自本地文件系统");
                                    break;
                                default:
                                    break;
                            }

                            dismissWaittingDialog();
                            // Returning false lets Glide still put the bitmap into
                            // gestureImageView.
                            return false;
                        }
                    })
                    .into(gestureImageView);
        }
    }

    /**
     * 保存图片到手机相册中
     *
     * @param onSavePhoto 保存结果回调
     */
    private void saveImage(Bitmap bitmap, OnSavePhoto onSavePhoto) {
        // The media-store insert, the stream and the compression run off the main thread.
        new Thread(() -> {
            try {
                // No display name or MIME type is supplied for the new image entry.
                ContentValues contentValues = new ContentValues();
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // If insert returns null, uri.toString() throws, and the catch block reports
                // false.
                if (!TextUtils.isEmpty(uri.toString())) {
                    OutputStream out = getContentResolver().openOutputStream(uri);
                    // Quality 100 is the highest JPEG quality. The callback receives the result of
                    // compress(), once the stream is closed. Each loop ends after the messages
                    // already queued, so the thread finishes.
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    if (saved) {
                        // The Looper is prepared before the callback so that anything the callback
                        // creates on this thread, such as the dialog, has a message queue to
                        // attach to.
                        Looper.prepare();
                        if (onSavePhoto != null) {
                            onSavePhoto.onStateChange(true);
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } else {
                        Looper.prepare();
                        if (onSavePhoto != null) {
                            onSavePhoto.onStateChange(false);
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                } else {
                    // In this branch the callback runs only after the loop has ended, unlike the
                    // two compress branches.
                    Looper.prepare();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                    if (onSavePhoto != null) {
                        onSavePhoto.onStateChange(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the failure happened before Looper.prepare, the callback runs on a thread
                // with no Looper.
                if (onSavePhoto != null) {
                    onSavePhoto.onStateChange(false);
                }
            }
        }).start();
    }

    public void onBackClick(View view) {
        finish();
    }


    public Uri getPhoto() {
        return photo;
    }

    public void setPhoto(Uri photo) {
        this.photo = photo;
    }

    public Integer getPhotoType() {
        return photoType;
    }

    public void setPhotoType(Integer photoType) {
        this.photoType = photoType;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public Bitmap getFullBitmap() {
        return fullBitmap;
    }

    public void setFullBitmap(Bitmap fullBitmap) {
        this.fullBitmap = fullBitmap;
    }
}

/*
 * Edits one note's text and optional image and returns the outcome to the caller as an activity
 * result instead of saving it itself. When the extra "edit" is true, the note arrives as JSON in
 * "data" and the screen starts locked, showing only an edit button; unlocking or cancelling flips
 * locked and reruns init, which sets the controls' visibility from editMode, locked and whether
 * the note has an image. A picked image is kept only as a local URI in photoURIs; save returns
 * action 1 with the note JSON plus "newImage", and delete returns action 2 after confirmation.
 * Every click handled in onClick needs a logged-in user.
 */
package com.sm.healthkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sm.bean.Note;
import com.sm.healthkit.user.LoginActivity;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.GsonUtils;
import com.sm.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoteEditActivity extends BaseActivity {
    @BindView(R.id.btn_edit_mode)
    TextView btnEditMode;
    @BindView(R.id.btn_edit_save)
    TextView btnSave;
    @BindView(R.id.btn_edit_delete)
    TextView btnDelte;
    @BindView(R.id.btn_edit_cancel)
    TextView btnCancel;

    @BindView(R.id.ed_note)
    EditText editText;
    @BindView(R.id.img_1)
    ImageView imageView1;
    @BindView(R.id.btn_add_image)
    ImageView btnAddImage;
    @BindView(R.id.btn_del_image)
    ImageView btnDelImage;

    @BindView(R.id.pnl_image)
    ViewGroup pnlImage;

    /**
     * The note being edited; null for a new note until save creates one.
     */
    Note note;
    /**
     * True when opened on an existing note; read once from the "edit" extra.
     */
    boolean editMode;
    /**
     * Locked means view only: the text field is disabled and the edit button is the only action
     * offered.
     */
    boolean locked;
    /**
     * Holds at most one image picked in this session; the caller uploads it, not this activity.
     */
    ArrayList<Uri> photoURIs;

    final int MSG_TAKE_PHOTO = 5;

    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_note_edit);
        // Extras are read before ButterKnife.bind, but init must run after it because it uses the
        // bound views.
        setEditMode(getIntent().getBooleanExtra("edit", false));
        if (isEditMode()) {
            setNote(GsonUtils.fromJson(getIntent().getStringExtra("data"), Note.class));
            // Existing notes open locked, so tapping a note in the list shows it before any change
            // is possible.
            setLocked(true);
        }
        ButterKnife.bind(this);
        init();
        MobclickAgent.onEvent(this, "activity_note_edit");
    }

    @Override
    public void onRequestPermissionsResult(int req, String[] perm, int[] result) {
        super.onRequestPermissionsResult(req, perm, result);
    }

    public void init() {
        // Starts with the optional controls hidden and then reveals them per mode; this reset lets
        // init be called again after locking or unlocking.
        btnEditMode.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        pnlImage.setVisibility(View.GONE);
        btnAddImage.setVisibility(View.GONE);
        int w = getResources().getDisplayMetrics().widthPixels;
        LogPrinter.v(String.format("width：%d", w));
        // square image sized to the screen width
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;
        imageView1.setLayoutParams(layoutParams);
        if (isEditMode()) {
            editText.setText(getNote().getNote());
            if (isLocked()) {
                btnEditMode.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                btnDelte.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnDelImage.setVisibility(View.GONE);
                editText.setEnabled(false);
            } else {
                btnDelte.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                btnEditMode.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnDelImage.setVisibility(View.VISIBLE);
                editText.setEnabled(true);
                // The add button shows only when no image is stored; the block below hides it
                // again whenever a stored image is loaded.
                if (TextUtils.isEmpty(getNote().getImage1())) {
                    btnAddImage.setVisibility(View.VISIBLE);
                }
            }
            // The stored image loads whether the note is locked or not; the panel appears only
            // once Glide reports the image ready, and the waiting dialog is dismissed on either
            // outcome.
            if (!TextUtils.isEmpty(getNote().getImage1())) {
                showWaittingDialog();
                // The query string asks the storage service for a copy resized to width 640 at
                // quality 90 instead of the full-size file.
                String url = String.format("%s?x-oss-process=image/resize,w_640/quality,q_90", getNote().getImage1());
                LogPrinter.v(String.format("图片URL=》%s", url));
                Glide.with(getContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                dismissWaittingDialog();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                LogPrinter.v("DataSource is=>" + dataSource);
                                // These branches only log where the image came from and change
                                // nothing else.
                                if (dataSource == DataSource.MEMORY_CACHE) {
                                    LogPrinter.v("极速！图片来自内存缓存");
                                } else if (dataSource == DataSource.DATA_DISK_CACHE || dataSource == DataSource.RESOURCE_DISK_CACHE) {
                                    LogPrinter.v("不错！图片来自磁盘缓存");
                                } else if (dataSource == DataSource.REMOTE) {
                                    LogPrinter.v("注意：图片刚从网络下载，消耗了流量");
                                } else if (dataSource == DataSource.LOCAL) {
                                    LogPrinter.v("图片来自本地文件系统");
                                }
                                pnlImage.setVisibility(View.VISIBLE);
                                dismissWaittingDialog();
                                // Returning false lets Glide put the drawable into imageView1
                                // itself.
                                return false;
                            }
                        })
                        .into(imageView1);
                btnAddImage.setVisibility(View.GONE);
            }
        } else {
            // A new note cannot be deleted, so only the add-image button is offered next to save.
            btnDelte.setVisibility(View.GONE);
            btnAddImage.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_edit_save, R.id.btn_edit_delete, R.id.btn_add_image, R.id.btn_del_image, R.id.img_1})
    public void onClick(View btn) {
        // Without a logged-in user, LoginActivity is opened and the click does nothing else.
        if (getApp().getLoginUser().isLoggedIn()) {
            if (btn.getId() == R.id.btn_edit_save) {
                final String txt = editText.getText().toString();
                // Empty text closes the screen without setting a result, so the caller saves
                // nothing and any picked image is dropped.
                if (!TextUtils.isEmpty(txt)) {
                    if (!isEditMode()) {
                        // A new note is created with the user's id and empty text, and its text is
                        // filled in next.
                        setNote(new Note(getApp().getLoginUser().getId(), ""));
                    }
                    getNote().setNote(txt);
                    Intent data = CommonUtils.nIntent(CommonUtils.nBundle(new String[]{"action", "data"}, new Object[]{1, GsonUtils.getGson().toJson(getNote(), Note.class)}));
                    // Only the first picked URI is passed; the caller uploads it and sets its URL
                    // as image1 before saving.
                    if (!getPhotoURIs().isEmpty()) {
                        data.putExtra("newImage", getPhotoURIs().get(0));
                    }
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    finish();
                }
            } else if (btn.getId() == R.id.btn_edit_delete) {
                // Only the positive button returns action 2, and the caller then deletes the note
                // it opened the editor for.
                CommonUtils.showDialog(getContext(), String.format("确定要删除吗?"), "", false, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent i = CommonUtils.nIntent("action", 2);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                });
            } else if (btn.getId() == R.id.btn_add_image) {
                handler.sendEmptyMessage(MSG_TAKE_PHOTO);
            } else if (btn.getId() == R.id.btn_del_image) {
                pnlImage.setVisibility(View.GONE);
                btnAddImage.setVisibility(View.VISIBLE);
                // Setting null is enough, because getPhotoURIs creates an empty list on next use.
                setPhotoURIs(null);
                imageView1.setImageBitmap(null);
                // Clearing image1 makes a later save store the note without its old image.
                if (getNote() != null && !TextUtils.isEmpty(getNote().getImage1())) {
                    getNote().setImage1("");
                }
            } else if (btn.getId() == R.id.img_1) {
                // A newly picked photo is previewed as type 1 with its URI; otherwise the stored
                // image is previewed as type 2 with its URL, and nothing opens when neither
                // exists.
                if (!getPhotoURIs().isEmpty()) {
                    Bundle b = CommonUtils.nBundle(new String[]{"type"}, new Object[]{1});
                    b.putParcelable("photo", getPhotoURIs().get(0));
                    CommonUtils.startActivity(getContext(), PhotoPreviewActivity.class, b);
                } else {
                    if (!TextUtils.isEmpty(getNote().getImage1())) {
                        CommonUtils.startActivity(getContext(), PhotoPreviewActivity.class, CommonUtils.nBundle(new String[]{"type", "url"}, new Object[]{2, getNote().getImage1()}));
                    }
                }
            }
        } else {
            CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
        }
    }

    @OnClick(R.id.btn_edit_mode)
    public void onEditModeClick(View btn) {
        // Unlocking reruns init, which replaces the edit button with save, delete, cancel and the
        // image controls and enables the text field.
        setLocked(false);
        init();
    }

    /**
     * Re-locks the note and drops the unsaved changes: the stored note (with its image) is read
     * again and a newly picked image is forgotten. init restores the saved text in the field.
     */
    @OnClick(R.id.btn_edit_cancel)
    public void onEditCancelClick(View btn) {
        setNote(GsonUtils.fromJson(getIntent().getStringExtra("data"), Note.class));
        setPhotoURIs(null);
        setLocked(true);
        init();
    }

    /**
     * Runs on the constructing thread's looper; MSG_TAKE_PHOTO is the only message it handles.
     */
    final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TAKE_PHOTO: {
                    takePhoto();
                    break;
                }
            }
        }
    };

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. A null URI means the picker was closed without a choice and changes
     * nothing; otherwise the list is cleared first, so it never holds more than one image.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickSingleMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            getPhotoURIs().clear();
            getPhotoURIs().add(uri);
            Glide.with(getContext())
                    .load(uri)
                    .into(imageView1);
            pnlImage.setVisibility(View.VISIBLE);
            btnAddImage.setVisibility(View.GONE);
        }
    });

    /**
     * Opens the system photo picker limited to images; the chosen URI arrives in the
     * pickSingleMedia callback.
     */
    public void takePhoto() {
        pickSingleMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    public void onBackClick(View btn) {
        finish();
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    /**
     * Creates the list on first use, so setting it to null is a valid way to forget picked images.
     */
    public ArrayList<Uri> getPhotoURIs() {
        if (photoURIs == null) {
            photoURIs = new ArrayList<>();
        }
        return photoURIs;
    }

    public void setPhotoURIs(ArrayList<Uri> photoURIs) {
        this.photoURIs = photoURIs;
    }

}

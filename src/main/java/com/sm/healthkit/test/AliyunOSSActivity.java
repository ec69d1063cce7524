/*
 * Lets the user pick one image with the system photo picker and then upload it through AliyunOSS.
 * The picker callback stores the choice in selectedImage, and the upload button reads it from
 * there. The result is shown in a dialog, with the image address on success or a failure message
 * otherwise.
 */
package com.sm.healthkit.test;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.ButterKnife;

import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.utils.AliyunOSS;
import com.sm.utils.CommonUtils;
import com.sm.view.BaseActivity;

/**
 * OSS 上传测试：选择一张图片，再上传，结果以对话框显示（成功时为图片地址）。
 */
public class AliyunOSSActivity extends BaseActivity {
    /**
     * Holds the latest image that was picked. It stays null until the picker returns a Uri, and
     * the upload branch of onClick checks it first.
     */
    Uri selectedImage;

    /**
     * The launcher is registered in a field initializer because registerForActivityResult must run
     * before the activity reaches the started state. Registering it later, for example inside
     * onClick, would throw.
     */
    final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // Cancelling the picker delivers null, so any earlier selection is kept rather
                // than cleared.
                if (uri != null) {
                    LogPrinter.v(String.format("uri=>%s", uri.toString()));
                    selectedImage = uri;
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aliyun_oss);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves both buttons and branches on the id of the clicked view. Any other view
     * does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_select_photo) {
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else if (view.getId() == R.id.btn_upload) {
            if (selectedImage == null) {
                CommonUtils.showDialog(getContext(), "请先选择图片");
                return;
            }
            showWaittingDialog("正在上传");
            // The upload listener may be called on a worker thread, so the dialog work is posted
            // to the UI thread. Dismissing the waiting dialog before showing the result keeps the
            // two dialogs from stacking.
            AliyunOSS.getInstance(getContext()).uploadImageFromUri(getApp().getLoginUser(), selectedImage, (ret, imgUrl) -> runOnUiThread(() -> {
                dismissWaittingDialog();
                CommonUtils.showDialog(getContext(), ret ? imgUrl : "上传失败");
            }));
        }
    }

    public void onBackClick(View view) {
        finish();
    }
}

/*
 * Streams the back camera into an on-screen preview and into a single-thread analyzer that turns
 * each frame into an upright RGB bitmap and passes it to the app's shared detector. Each detector
 * callback adds a reading to a buffer; once three readings are buffered, the most common one
 * (compared by its JSON form) is accepted if it appears at least twice, and the activity then
 * finishes, either opening HealthEditActivity or returning the reading as its result. The camera
 * starts only when camera permission is held, either at creation or after the request is granted;
 * otherwise the activity closes. A tip view is shown ten seconds after the camera starts.
 */
package com.sm.healthkit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.sm.bean.BaseHealth;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.utils.YoloDetector;
import com.sm.utils.YuvToRgbConverter;
import com.sm.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureInputActivity extends BaseActivity {

    private static final String TAG = "CameraX-Java";
    private PreviewView previewView;
    TextView tvInfo;
    /**
     * Runs the analyzer, so frames reach runDetection and toBitmap one at a time on this thread;
     * it is created in onCreate before startCamera passes it to setAnalyzer.
     */
    private ExecutorService cameraExecutor;
    private YuvToRgbConverter yuvToRgbConverter ;

    /**
     * Read from the "fromMainActivity" extra and checked when a reading is accepted, to choose
     * between opening the edit screen and returning the reading to the caller.
     */
    boolean isFromMainActivity;
    ImageView imageView;

    private static final int REQUEST_CODE_PERMISSIONS = 10;
    private final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Set when the first accepted reading is acted on, so later callbacks that arrive before the
     * activity is gone do not set a second result or start a second screen.
     */
    boolean justFinished;
    long lastTime;
    /**
     * Reused for every frame and reallocated only when the rotated frame size changes; toBitmap
     * returns this same instance each time, so the next frame overwrites its pixels.
     */
    private Bitmap rgbBitmap = null;

    /**
     * Readings waiting for a vote; emptied after each vote of three, except when a reading was
     * already accepted earlier and the callback returns early.
     */
    private List<BaseHealth> list=new ArrayList<>();
    TextView tvWarmTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_input_activity);
        isFromMainActivity = getIntent().getBooleanExtra("fromMainActivity",false);
        previewView = findViewById(R.id.previewView);
        tvInfo=findViewById(R.id.tv_info);
        imageView = findViewById(R.id.imageView);
        tvWarmTip=findViewById(R.id.tv_warm_tip);
        tvWarmTip.setVisibility(View.GONE);
        cameraExecutor = Executors.newSingleThreadExecutor();

        if (allPermissionsGranted()) {
            startCamera();
        } else {
            // After a 500 ms delay a dialog asks for the camera; the positive button sends the
            // system request, whose outcome arrives in onRequestPermissionsResult, and any other
            // button closes the activity after 300 ms.
            new Handler().postDelayed(()->{
                DialogXUtil.showDialog("\u6743\u9650\u7533\u8bf7", "\u626b\u63cf\u8840\u538b\u8ba1\u5c4f\u5e55\uff0c\u9700\u8981\u76f8\u673a\u6743\u9650", "\u540c\u610f", "\u62d2\u7edd", (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(getContext(), REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
                    } else {
                        new Handler().postDelayed(this::finish, 300);
                    }
                    dialog.dismiss();
                }).show();
            },500);

        }

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            finish();

        });

    }

    private void startCamera() {
        // Fires 10 000 ms after the camera starts; the isDestroyed check stops it from touching
        // the view of an activity that has already closed.
        new Handler().postDelayed(()->{
            if(!isDestroyed()){

                tvWarmTip.setVisibility(View.VISIBLE);
            }
        },1000*10);

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor because the surface provider and the lifecycle
        // binding are set up on the main thread.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Preview
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // ImageAnalysis
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();
                // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while this analyzer is busy,
                // keeping only the newest; closing the image after detection releases it so
                // CameraX can deliver the next frame.
                imageAnalysis.setAnalyzer(cameraExecutor, image -> {
                    runDetection(image);
                    image.close();
                });

                // Select back camera
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                // Clears use cases bound earlier so that binding the preview and analyzer again
                // does not conflict with a previous binding.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview,imageAnalysis);
            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                // Binding failures are only logged; nothing retries and the activity stays open.
                Log.e(TAG, "Use case binding failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

/**
 * Called on the analyzer thread for each delivered frame; the bitmap it passes on is the shared
 * rgbBitmap.
 */
public void runDetection(ImageProxy imageProxy) {
    // 1. 将输入图像转换为Bitmap
    Bitmap originalBitmap = toBitmap(imageProxy);


    // Worked example: readings A, A, B give counts {A:2, B:1}, so A is accepted; readings A, B, C
    // give a top count of 1, so the vote is logged, the buffer is cleared and the next three
    // frames start over.
    getDetector().detect(originalBitmap,(baseHealth,bitmap)-> {
        list.add(baseHealth);
        if(list.size()>=3){

            HashMap<String, Integer> paramCountMap = new HashMap<>();
            // 统计每个参数组合的出现次数
            for (BaseHealth health : list) {
                // Serializing each reading to JSON makes readings with equal field values count as
                // the same key, whatever their object identity.
                String paramsKey = GsonUtils.toJson(health);
                paramCountMap.put(paramsKey, paramCountMap.getOrDefault(paramsKey, 0) + 1);
            }
            String mostFrequentParamsKey = null;
            // Starting at -1 lets the first entry always win; with three readings a count of 2 or
            // more can belong to only one key, so iteration order never decides an accepted
            // result.
            int mostFrequentCount = -1;
            // 找出出现次数最多的参数组合
            for (Map.Entry<String, Integer> entry : paramCountMap.entrySet()) {
                if (entry.getValue() > mostFrequentCount) {
                    mostFrequentCount = entry.getValue();
                    mostFrequentParamsKey = entry.getKey();
                }
            }
            if(mostFrequentCount>=2){
                BaseHealth vo = GsonUtils.fromJson(mostFrequentParamsKey, BaseHealth.class);
                LogPrinter.v(String.format("\u6700\u4f18\u7ed3\u679c=\u300b \u9ad8\u538b\uff1a%s \u4f4e\u538b\uff1a%s \u5fc3\u7387\uff1a%s",vo.getHigh(),vo.getLow(),vo.getHearts()));
                // The edit screen or caller receives the reading as its JSON string under
                // "baseHealth", not as an object.
                Bundle bundle = CommonUtils.nBundle("baseHealth", mostFrequentParamsKey);

                if(justFinished){
                    return;
                }
                justFinished = true;
                if(isFromMainActivity){
                    setResult(RESULT_OK);
                    CommonUtils.startActivity(getContext(), HealthEditActivity.class,bundle);
                }else{
                    setResult(RESULT_OK,CommonUtils.nIntent(bundle));
                }
                finish();

            }else{
                LogPrinter.v(String.format("\u6700\u591a\u7684\u51fa\u73b0\u6b21\u6570\uff1a%s\uff0c\u4e0d\u591f3\u6b21\uff0c\u5ffd\u7565\u672c\u6b21\u7ed3\u679c",mostFrequentCount));
            }
            list.clear();
        }


    });
}

    // toBitmap function
    private Bitmap toBitmap(ImageProxy imageProxy) {
        // Example: a 640x480 frame with rotation 90 gives a 480x640 bitmap, because a rotation of
        // 90 or 270 swaps width and height.
        int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();

        // Swapping hi and wi based on rotation
        int wi = imageProxy.getWidth();
        int hi = imageProxy.getHeight();
        int w, h;
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            w = hi;
            h = wi;
        } else {
            w = wi;
            h = hi;
        }

        // Create a new bitmap only if necessary
        if (rgbBitmap == null || rgbBitmap.getWidth() != w || rgbBitmap.getHeight() != h) {
            if (rgbBitmap != null) {
                // Frees the old bitmap's pixel memory before it is replaced, rather than waiting
                // for garbage collection.
                rgbBitmap.recycle();  // Recycle the previous bitmap to free up native memory
            }
            LogPrinter.v( String.format("\u51f8\u663eW\uff1a%s h:%s",w,h));
            rgbBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        // Convert the YUV image to RGB
        getYuvToRgbConverter().yuvToRgb(imageProxy.getImage(), rgbBitmap, rotationDegrees);

        // The converter has filled this bitmap with the frame, rotated by rotationDegrees.
        return rgbBitmap;
    }

    /**
     * Returns true only when every listed permission is granted; with the single entry here this
     * is just the camera check.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the granted state again rather than reading grantResults, so the camera starts
        // exactly when the permission is held.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this, "\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u65e0\u6cd5\u4f7f\u7528\u76f8\u673a", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from accepting new analysis tasks once the activity is destroyed.
        cameraExecutor.shutdown();
    }

    /**
     * Created lazily on first use, which happens on the analyzer thread when the first frame is
     * converted.
     */
    public YuvToRgbConverter getYuvToRgbConverter() {
        if(this.yuvToRgbConverter==null){
            this.yuvToRgbConverter = new YuvToRgbConverter(this);
        }
        return yuvToRgbConverter;
    }

    public void setYuvToRgbConverter(YuvToRgbConverter yuvToRgbConverter) {
        this.yuvToRgbConverter = yuvToRgbConverter;
    }
    /**
     * The detector belongs to the application object and is shared; this activity neither creates
     * nor releases it.
     */
    public YoloDetector getDetector(){
        return this.getApp().getDetector();
    }
}

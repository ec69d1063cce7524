/*
 * Reads frames from the back camera, converts each to an RGB bitmap, shows it, and passes it to a
 * YOLO detector whose results are voted on before display. onCreate checks the camera permission
 * and starts CameraX either directly or from onRequestPermissionsResult. startCamera binds a
 * preview and an analyzer that runs runDetection on one background thread. runDetection uses
 * toBitmap, which lazily builds and reuses the converter and bitmap. It then gathers detections
 * into list and shows one that occurs at least twice in each batch of three.
 */
package com.sm.healthkit.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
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

public class TestActivity extends BaseActivity {

    private static final String TAG = "CameraX-Java";
    private PreviewView previewView;
    TextView tvInfo;
    ImageView imageView;
    private ExecutorService cameraExecutor;

    private static final int REQUEST_CODE_PERMISSIONS = 10;
    /**
     * Only the camera permission is checked and requested; allPermissionsGranted loops over this
     * array.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        previewView = findViewById(R.id.previewView);
        tvInfo = findViewById(R.id.tv_info);
        imageView = findViewById(R.id.imageView);

        // A single thread makes frame analysis serial, so analyzer calls never overlap each other.
        cameraExecutor = Executors.newSingleThreadExecutor();

        if (allPermissionsGranted()) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
        }

        // Clears the shown result and drops pending detections, so voting restarts from an empty
        // list.
        findViewById(R.id.btn_result).setOnClickListener(v -> {
            tvInfo.setText("");
            list.clear();
        });
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main thread once the provider is ready, so get() then returns
        // without blocking.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Keep-only-latest drops frames that arrive while the previous frame is still
                // being analysed, so analysis never falls behind the camera.
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build();

                imageAnalysis.setAnalyzer(cameraExecutor, imageProxy -> {
                    runDetection(imageProxy);
                    // 这行代码至关重要！
                    imageProxy.close();
                });

                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                // Clears any use cases already bound to this provider, then binds preview and
                // analysis to the activity lifecycle, which starts and stops the camera with it.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);

            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                Log.e(TAG, "Use case binding failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Holds detections waiting for a vote; it is cleared after each vote and by the result button.
     */
    private List<BaseHealth> list = new ArrayList<>();


    /**
     * Runs on the analysis thread. The bitmap is posted to the image view while detection runs on
     * that same bitmap object.
     */
    public void runDetection(ImageProxy imageProxy) {
        Bitmap rgbBitmap = toBitmap(imageProxy);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TestActivity.this.imageView.setImageBitmap(rgbBitmap);
                LogPrinter.v(String.format("w:%s h:%s", rgbBitmap.getWidth(), rgbBitmap.getHeight()));
            }
        });
        // Voting works like this: with results A, A, B the JSON key of A counts 2 and is shown;
        // with A, B, C the best count is 1 and the batch is discarded. Equal values serialize to
        // the same JSON, so the string serves as an equality key.
        getDetector().detect(rgbBitmap, (health, b) -> {
            list.add(health);
            if (list.size() >= 3) {
                Map<String, Integer> hashMap = new HashMap<>();
                for (BaseHealth item : list) {
                    String key = GsonUtils.toJson(item);
                    int count = hashMap.getOrDefault(key, 0);
                    count++;
                    hashMap.put(key, count);
                }

                String bestKey = null;
                int bestValue = -1;
                // Strict greater-than keeps the first entry reached on a tie, in HashMap iteration
                // order.
                for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
                    if (entry.getValue() > bestValue) {
                        bestKey = entry.getKey();
                        bestValue = entry.getValue();
                    }
                }

                if (bestValue >= 2) {
                    // The winner is rebuilt from its JSON key because only the strings were
                    // counted.
                    BaseHealth best = GsonUtils.fromJson(bestKey, BaseHealth.class);
                    LogPrinter.v(String.format("最优结果=》 高压：%s 低压：%s 心率：%s", best.getHigh(), best.getLow(), best.getHearts()));

                    runOnUiThread(() -> {
                        tvInfo.setText(String.format("高压：%s 低压：%s 心率：%s", best.getHigh(), best.getLow(), best.getHearts()));
                    });
                } else {
                    LogPrinter.v(String.format("最多的出现次数：%s，不够3次，忽略本次结果", bestValue));
                }
                // The batch is cleared whether or not a winner was found, so each vote uses a
                // fresh batch.
                list.clear();
            }
        });
    }

    /**
     * Reused across frames and replaced only when the needed size changes, so every call returns
     * the same object for same-sized frames.
     */
    private Bitmap rgbBitmap = null;

    private Bitmap toBitmap(ImageProxy imageProxy) {

        int degree = imageProxy.getImageInfo().getRotationDegrees();

        int w = imageProxy.getWidth();
        int h = imageProxy.getHeight();

        // Quarter turns transpose the output: a 640x480 frame with rotation 90 needs a 480x640
        // bitmap.
        if (degree == 90 || degree == 270) {
            w = h;
            h = imageProxy.getWidth();
        }
        if (rgbBitmap == null || rgbBitmap.getWidth() != w || rgbBitmap.getHeight() != h) {
            if (rgbBitmap != null) {
                // Releases the old bitmap's pixel memory before a bitmap of the new size is
                // allocated.
                rgbBitmap.recycle();
            }
            LogPrinter.v(String.format("凸显W：%s h:%s", w, h));
            rgbBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        // Writes the frame into rgbBitmap, passing the same rotation degree that was used to size
        // it.
        getYuvToRgbConverter().yuvToRgb(imageProxy.getImage(), rgbBitmap, degree);

        return rgbBitmap;
    }

    private YuvToRgbConverter yuvToRgbConverter;

    /**
     * Created on first use, which happens on the analysis thread; the setter lets a converter be
     * supplied beforehand.
     */
    public YuvToRgbConverter getYuvToRgbConverter() {
        if (yuvToRgbConverter == null) {
            yuvToRgbConverter = new YuvToRgbConverter(this);
        }
        return yuvToRgbConverter;
    }

    public void setYuvToRgbConverter(YuvToRgbConverter converter) {
        yuvToRgbConverter = converter;
    }

    /**
     * Built lazily with the model file name on the first detection, unless a detector was supplied
     * earlier through setDetector.
     */
    public YoloDetector getDetector() {
        if (detector == null) {
            detector = new YoloDetector(this, "best_float32.tflite");
        }
        return detector;
    }

    public void setDetector(YoloDetector detector) {
        this.detector = detector;
    }

    private YoloDetector detector;

    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go only to the superclass. On denial the screen closes, since it
        // cannot work without the camera.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                Toast.makeText(this, "权限被拒绝，无法使用相机", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the analysis thread from taking new frames once the activity is gone; a frame
        // already being analysed still finishes.
        cameraExecutor.shutdown();
    }
}

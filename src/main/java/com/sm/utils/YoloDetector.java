/*
 * Reads blood pressure and pulse digits from a camera frame using a TFLite detection model. The
 * constructor maps the model from assets and records the input size and output layout. detect
 * scales the frame to that size, converts it to normalized RGB floats and runs the interpreter.
 * The output then passes through decode (the best digit class per candidate above 0.5), nms (drops
 * overlapping duplicates) and readValues (groups the digits into three rows and builds the
 * numbers). The listener is called only when all three numbers are read and fall inside the Config
 * ranges; otherwise the frame is silently dropped.
 */
package com.sm.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import com.sm.bean.BaseHealth;
import com.sm.config.Config;
import com.sm.logger.LogPrinter;

import org.tensorflow.lite.Interpreter;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用 YOLO 模型（TFLite，assets 中的 best_float32.tflite）识别血压计屏幕上的数字。
 * 类别 0-9 即数字 0-9；按位置把数字分成上、中、下三行，依次为高压、低压、心率。
 * 模型加载失败时只记录日志，detect 不做任何事。
 */
public class YoloDetector {
    static final float CONF_THRESHOLD = 0.5f;
    static final float IOU_THRESHOLD = 0.45f;

    /**
     * Left null after a failed load, which makes detect return at once.
     */
    Interpreter interpreter;
    int inputWidth;
    int inputHeight;
    // 输出 [1, 4 + 类别数, 候选框数]
    int numChannels;
    int numBoxes;

    public interface OnDetectListener {
        void onResult(BaseHealth health, Bitmap bitmap);
    }

    /**
     * 一个识别出的数字框（中心点与宽高）
     */
    static class Box {
        float cx, cy, w, h, score;
        int digit;

        Box(float cx, float cy, float w, float h, float score, int digit) {
            this.cx = cx;
            this.cy = cy;
            this.w = w;
            this.h = h;
            this.score = score;
            this.digit = digit;
        }
    }

    public YoloDetector(Context context, String modelPath) {
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.setNumThreads(4);
            interpreter = new Interpreter(loadModelFile(context, modelPath), options);
            int[] inputShape = interpreter.getInputTensor(0).shape(); // [1, h, w, 3]
            inputHeight = inputShape[1];
            inputWidth = inputShape[2];
            int[] outputShape = interpreter.getOutputTensor(0).shape();
            numChannels = outputShape[1];
            numBoxes = outputShape[2];
            LogPrinter.v(String.format("模型已加载：输入 %dx%d，输出 %dx%d", inputWidth, inputHeight, numChannels, numBoxes));
        } catch (Throwable e) {
            // 模型文件缺失，或本机没有 TFLite 的本地库
            LogPrinter.v(String.format("模型加载失败：%s", e));
            interpreter = null;
        }
    }

    /**
     * openFd works only for assets stored uncompressed in the APK; the start offset and declared
     * length select this asset within the APK. The mapping stays valid after the channel and the
     * descriptor are closed.
     */
    private static MappedByteBuffer loadModelFile(Context context, String modelPath) throws Exception {
        try (AssetFileDescriptor fd = context.getAssets().openFd(modelPath);
             FileInputStream inputStream = new FileInputStream(fd.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength());
        }
    }

    /**
     * 识别一帧，读出完整的高压、低压、心率时回调
     */
    public void detect(Bitmap bitmap, OnDetectListener listener) {
        if (interpreter == null) return;
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, true);
        int[] pixels = new int[inputWidth * inputHeight];
        resized.getPixels(pixels, 0, inputWidth, 0, 0, inputWidth, inputHeight);
        // Allocates four bytes per float and three floats per pixel, in the native byte order
        // TFLite reads, laid out row by row as [1, h, w, 3].
        ByteBuffer input = ByteBuffer.allocateDirect(4 * pixels.length * 3).order(ByteOrder.nativeOrder());
        for (int p : pixels) {
            // Each channel of the packed ARGB int is scaled from 0–255 to 0–1, in R, G, B order;
            // alpha is ignored.
            input.putFloat(((p >> 16) & 0xff) / 255f);
            input.putFloat(((p >> 8) & 0xff) / 255f);
            input.putFloat((p & 0xff) / 255f);
        }
        // Rewinding resets the position to zero so the interpreter reads from the first float.
        input.rewind();
        float[][][] output = new float[1][numChannels][numBoxes];
        interpreter.run(input, output);
        BaseHealth health = readValues(nms(decode(output[0])));
        if (health != null) {
            // The listener receives the original frame, not the resized copy.
            listener.onResult(health, bitmap);
        }
    }

    /**
     * 取每个候选框得分最高的数字类别
     */
    List<Box> decode(float[][] out) {
        List<Box> boxes = new ArrayList<>();
        // Channels after the first four are class scores. At most ten are read, so any class
        // beyond 9 is ignored.
        int classes = Math.min(numChannels - 4, 10);
        for (int i = 0; i < numBoxes; i++) {
            int best = -1;
            // Because the search starts at the threshold, a candidate is kept only if some class
            // scores strictly above 0.5. On a tie, the first class to reach the top score wins.
            float bestScore = CONF_THRESHOLD;
            for (int c = 0; c < classes; c++) {
                if (out[4 + c][i] > bestScore) {
                    bestScore = out[4 + c][i];
                    best = c;
                }
            }
            if (best >= 0) {
                boxes.add(new Box(out[0][i], out[1][i], out[2][i], out[3][i], bestScore, best));
            }
        }
        return boxes;
    }

    /**
     * 非极大值抑制：得分高的框优先，去掉与其重叠过多的框
     */
    static List<Box> nms(List<Box> boxes) {
        // Sorts the given list in place, highest score first, so each kept box scores at least as
        // high as every box it suppresses.
        Collections.sort(boxes, (a, b) -> Float.compare(b.score, a.score));
        List<Box> result = new ArrayList<>();
        for (Box box : boxes) {
            boolean keep = true;
            for (Box kept : result) {
                // For example, two 10 x 10 boxes whose centres are 5 apart horizontally overlap by
                // 50 over a union of 150, an IoU of 0.33, so both are kept. Above 0.45, the
                // lower-scored box is dropped.
                if (iou(box, kept) > IOU_THRESHOLD) {
                    keep = false;
                    break;
                }
            }
            if (keep) result.add(box);
        }
        return result;
    }

    static float iou(Box a, Box b) {
        float left = Math.max(a.cx - a.w / 2, b.cx - b.w / 2);
        float right = Math.min(a.cx + a.w / 2, b.cx + b.w / 2);
        float top = Math.max(a.cy - a.h / 2, b.cy - b.h / 2);
        float bottom = Math.min(a.cy + a.h / 2, b.cy + b.h / 2);
        // Disjoint boxes give a negative width or height, which is clamped to zero overlap. The
        // union check avoids dividing by zero for zero-size boxes.
        float inter = Math.max(0, right - left) * Math.max(0, bottom - top);
        float union = a.w * a.h + b.w * b.h - inter;
        return union <= 0 ? 0 : inter / union;
    }

    /**
     * 按中心点的纵坐标分行（与上一行中心相差超过半个字高即为新行），行内按横坐标拼成数字。
     * 前三行依次为高压、低压、心率；不足三行或超出范围时返回 null
     */
    static BaseHealth readValues(List<Box> boxes) {
        // Sorts in place by vertical centre, so rows come out from top to bottom.
        Collections.sort(boxes, (a, b) -> Float.compare(a.cy, b.cy));
        List<List<Box>> rows = new ArrayList<>();
        List<Box> row = null;
        for (Box box : boxes) {
            // Each box is compared with the first, topmost box of the current row. For example, a
            // row starting at cy 100 with h 40 takes boxes up to cy 120, and a box at cy 150
            // starts a new row.
            if (row == null || box.cy - row.get(0).cy > row.get(0).h / 2) {
                row = new ArrayList<>();
                rows.add(row);
            }
            row.add(box);
        }
        // Fewer than three rows fails; any rows after the third are ignored.
        if (rows.size() < 3) return null;
        int[] values = new int[3];
        for (int r = 0; r < 3; r++) {
            List<Box> digits = rows.get(r);
            Collections.sort(digits, (a, b) -> Float.compare(a.cx, b.cx));
            // A row with more than three digits fails. For example, digits 1, 2 and 8, sorted left
            // to right, give 128.
            if (digits.size() > 3) return null;
            int value = 0;
            for (Box d : digits) {
                value = value * 10 + d.digit;
            }
            values[r] = value;
        }
        // All three values must pass their Config ranges, or the frame yields no reading.
        if (!Config.RANGE_HIGH.inThisRange(values[0]) || !Config.RANGE_LOW.inThisRange(values[1]) || !Config.RANGE_SPEED.inThisRange(values[2])) {
            return null;
        }
        return new BaseHealth(values[0], values[1], values[2]);
    }
}

/*
 * Converts a YUV_420_888 camera Image into an ARGB Bitmap. yuvToRgb first copies the planes into a
 * reusable NV21 byte array with imageToNV21. It then converts every pixel with integer arithmetic,
 * writes it at its rotated position in a reusable int array, and copies that array into output in
 * one call. Both buffers are kept between frames and reallocated only when the frame or output
 * size changes; the method is synchronized because it shares them.
 */
package com.sm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * 相机帧（YUV_420_888）转 RGB Bitmap：先整理为 NV21，再逐像素换算为 ARGB，并按 rotationDegrees
 * 顺时针旋转写入 output。90/270 度时 output 的宽高与图像的宽高互换。
 */
public class YuvToRgbConverter {
    private byte[] nv21;
    private int[] pixels;

    public YuvToRgbConverter(Context context) {
    }

    public synchronized void yuvToRgb(Image image, Bitmap output, int rotationDegrees) {
        int w = image.getWidth();
        int h = image.getHeight();
        int frameSize = w * h;
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved V and U bytes; for example, 640
        // x 480 needs 460800 bytes.
        if (nv21 == null || nv21.length != frameSize * 3 / 2) {
            nv21 = new byte[frameSize * 3 / 2];
        }
        imageToNV21(image, nv21);
        int ow = output.getWidth();
        int oh = output.getHeight();
        if (pixels == null || pixels.length != ow * oh) {
            pixels = new int[ow * oh];
        }
        for (int j = 0; j < h; j++) {
            // One V/U row serves two luma rows, and (i & ~1) picks the pair shared by two
            // neighbouring pixels; for example, pixels 4 and 5 both read offset 4.
            int uvRow = frameSize + (j >> 1) * w;
            for (int i = 0; i < w; i++) {
                int y = (nv21[j * w + i] & 0xff) - 16;
                if (y < 0) y = 0;
                int uvIndex = uvRow + (i & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // Channels are computed as 18-bit fixed-point values, and clamp keeps each one in
                // the range 0 to 262143 (2^18 - 1).
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Each shift and mask keeps bits 10 to 17 of a channel, its top eight bits, and
                // places them in the red, green or blue byte.
                int argb = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                int x, yy;
                switch (rotationDegrees) {
                    case 90:
                        // For 90 degrees, source row j becomes column h-1-j and source column i
                        // becomes row i, so the top-left pixel lands at the top-right. output must
                        // then be h wide and w tall.
                        x = h - 1 - j;
                        yy = i;
                        break;
                    case 180:
                        x = w - 1 - i;
                        yy = h - 1 - j;
                        break;
                    case 270:
                        x = j;
                        yy = w - 1 - i;
                        break;
                    default:
                        x = i;
                        yy = j;
                        break;
                }
                // Pixels that fall outside a smaller output are skipped rather than wrapping into
                // other rows.
                if (x < ow && yy < oh) {
                    pixels[yy * ow + x] = argb;
                }
            }
        }
        output.setPixels(pixels, 0, ow, 0, 0, ow, oh);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }

    /**
     * 按各平面的 rowStride / pixelStride 取出 Y，再交错写入 V、U（NV21）
     */
    private static void imageToNV21(Image image, byte[] out) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        ByteBuffer yBuffer = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Reading by absolute index with the plane's row and pixel strides skips any
                // padding at the end of each row.
                out[pos++] = yBuffer.get(row * yRowStride + col * yPixelStride);
            }
        }
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();
        // Chroma is subsampled by two in each direction, so h/2 rows of w/2 samples are read, with
        // V before U to match NV21.
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                // Using each chroma plane's own pixel stride reads correctly whether U and V are
                // stored as separate planes or interleaved.
                out[pos++] = vBuffer.get(row * vRowStride + col * vPixelStride);
                out[pos++] = uBuffer.get(row * uRowStride + col * uPixelStride);
            }
        }
    }
}

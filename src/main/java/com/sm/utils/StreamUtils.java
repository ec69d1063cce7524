/*
 * Reads an InputStream to its end and returns all of its bytes.
 */
package com.sm.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * 由InputStream转换成byte[]
     */
    public static byte[] inputStreamToBytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 建立缓冲区
        byte[] data = new byte[1024 * 4];
        int n = 0;
        try {
            // Reads up to 4 KB per pass until read returns -1. On IOException it stops and returns
            // the bytes read so far; the stream is not closed here.
            while (-1 != (n = is.read(data))) {
                baos.write(data, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回读取的数组
        return baos.toByteArray();
    }
}

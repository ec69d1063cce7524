/*
 * Reads a text asset line by line as UTF-8 and returns its non-blank lines exactly as written,
 * including any surrounding spaces.
 */
package com.sm.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 按行读取 assets 中的 UTF-8 文本文件，跳过空行。文件不存在或读取失败时返回 null。
     */
    public static List<String> readAssetsTextFile(AssetManager assetManager, String fileName) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), StandardCharsets.UTF_8))) {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Whitespace-only lines are dropped, but the lines that are kept are not trimmed.
                if (!TextUtils.isEmpty(line.trim())) lines.add(line);
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
            // Callers must check for null: a missing or unreadable asset gives null, while an
            // empty asset gives an empty list.
            return null;
        }
    }
}

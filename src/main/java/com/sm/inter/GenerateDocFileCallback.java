package com.sm.inter;

/**
 * Reports whether a document file was generated, and the file path on success.
 */
public interface GenerateDocFileCallback {
    /**
     * 文件生成结果：成功时 path 为生成的文件路径，失败时为 null。
     */
    void onResult(boolean ok, String path);
}

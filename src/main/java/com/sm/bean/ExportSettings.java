/*
 * Holds the chosen export format; fileType defaults to 0, which is PDF.
 */
package com.sm.bean;

/**
 * 导出设置
 */
public class ExportSettings {
    int fileType;//导出文件格式：0 PDF，1 Markdown

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}

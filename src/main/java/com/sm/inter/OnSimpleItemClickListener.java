package com.sm.inter;

/**
 * Reports a click on one cell of a list row.
 */
public interface OnSimpleItemClickListener {
    /**
     * position 为行号，column 为被点击的单元格（0 上午，1 中午，2 晚上）。
     */
    void onResult(int position, int column);
}

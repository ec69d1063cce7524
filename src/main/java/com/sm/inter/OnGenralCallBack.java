package com.sm.inter;

/**
 * Generic result callback that pairs a success flag with a typed payload.
 */
public interface OnGenralCallBack<T> {
    void onResult(boolean success, T data);
}

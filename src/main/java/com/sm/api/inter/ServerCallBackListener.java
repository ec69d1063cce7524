/*
 * Callback pair for one request: the payload on success, or the reply and failure kind on failure.
 */
package com.sm.api.inter;

import com.sm.api.bean.BaseResponse;
import com.sm.api.exception.ServerErrorType;

// 服务器请求回调
public interface ServerCallBackListener<T> {
    void onSuccess(T data);

    void onFail(BaseResponse err, ServerErrorType type);
}

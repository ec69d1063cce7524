/*
 * Failure kinds passed to ServerCallBackListener.onFail together with the reply.
 */
package com.sm.api.exception;

// 服务器错误类型
public enum ServerErrorType {
    ERROR_GENRAL,//服务器返回了非200的code
    ERROR_INTERNAL,//服务器返回了错误的HTTP状态
    ERROR_EXTERNAL//网络超时、无法连接等
}

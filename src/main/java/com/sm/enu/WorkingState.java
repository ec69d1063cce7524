/*
 * Four states in a network request's life, including success with empty data.
 */
package com.sm.enu;

/**
 * 网络请求的工作状态
 */
public enum WorkingState {
    NETWORK_REQUESTING,//请求中
    NETWORK_SUCCESS,//请求成功
    NETWORK_SUCCESS_NO_DATA,//请求成功，但没有数据
    NETWORK_FAIL//请求失败
}

package com.heytap.common

/**
 * 请求状态事件
 */
internal enum class Event {
    /**
     * 请求开始
     */
    CALL_START,

    /**
     * 请求结束
     */
    CALL_END,

    /**
     * 请求失败
     */
    CALL_FAILED,

    /**
     * 请求头开始
     */
    REQUEST_HEADER_START,

    /**
     * 请求头结束
     */
    REQUEST_HEADER_END,

    /**
     * 请求体开始
     */
    REQUEST_BODY_START,

    /**
     * 请求体结束
     */
    REQUEST_BODY_END,

    /**
     * 请求失败
     */
    REQUEST_FAILED,

    /**
     * 解析域名开始
     */
    DNS_START,

    /**
     * 解析域名结束
     */
    DNS_END,

    /**
     * 建立connection开始
     */
    CONNECTION_START,

    /**
     * 建立connection结束
     */
    CONNECTION_END,

    /**
     * 建立connection失败
     */
    CONNECTION_FAILED,

    /**
     * 分配connection
     */
    CONNECTION_ACQUIRED,

    /**
     * 释放connection
     */
    CONNECTION_RELEASED,

    /**
     * 安全连接开始
     */
    SECURE_CONNECT_START,

    /**
     * 安全连接结束
     */
    SECURE_CONNECT_END,

    /**
     * 接收响应头开始
     */
    RESPONSE_HEADER_START,

    /**
     * 接收响应头结束
     */
    RESPONSE_HEADER_END,

    /**
     * 接收响应体开始
     */
    RESPONSE_BODY_START,

    /**
     * 接收响应体结束
     */
    RESPONSE_BODY_END,

    /**
     * 接收响应失败
     */
    RESPONSE_FAILED
}

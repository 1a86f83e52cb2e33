/*
 * Lists the API environments; DEV and TEST are treated as debug.
 */
package com.heytap.baselib.cloudctrl

enum class Env {
    /**
     * 生产环境
     */
    RELEASE,

    /**
     * 测试环境
     */
    TEST,

    /**
     * 内部开发环境
     */
    DEV
}

package com.caldanor.common.http

/**
 * 业务异常类
 */
class ApiException(msg: String, val code: Int) : Throwable() {
    /**
     * The message given at construction.
     */
    val errorMessage: String = msg
}

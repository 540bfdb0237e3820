package com.caldanor.common.http

/**
 * 业务异常类
 */
class ApiException(private val errorMessage: String, private val errorCode: Int) : Throwable() {
    /**
     * Returns the message given at construction; the error code has no accessor.
     */
    fun getErrorMessage(): String {
        return errorMessage
    }
}

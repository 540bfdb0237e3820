package com.caldanor.lovehealthy.tianjin.http

import com.caldanor.common.http.ApiException

import java.io.Serializable

/**
 * 返回的数据
 */
class ApiResponse<T> : Serializable {
    /**
     * Only 0 counts as success; -1 and every other code throw ApiException with message.
     */
    private var code: Int = 0
    private var message: String = ""
    var item: T? = null
        private set
    private var items: T? = null
    var status: String = ""
        private set

    /**
     * Returns the item when code is 0, otherwise throws [ApiException].
     *
     * @return data
     */
    fun requireItem(): T {
        when (code) {
            -1 -> throw ApiException(message, code)
            // When code is 0 but item is null, this throws NullPointerException instead of
            // ApiException.
            0 -> return item!!
            else -> throw ApiException(message, code)
        }
    }

    /**
     * Returns the item when code is 0, creating it from [clazz] if missing;
     * otherwise throws [ApiException].
     *
     * @return data
     */
    fun requireItemOrCreate(clazz: Class<T>): T {
        when (code) {
            -1 -> throw ApiException(message, code)
            0 -> {
                if (item == null)
                    // Needs a public no-argument constructor on clazz; reflection errors from
                    // newInstance propagate unchanged.
                    item = clazz.newInstance()
                return item!!
            }
            else -> throw ApiException(message, code)
        }
    }

    /**
     * Returns the item, possibly null, when code is 0, otherwise throws [ApiException].
     *
     * @return data
     */
    fun getItemOrNull(): T? {
        when (code) {
            -1 -> throw ApiException(message, code)
            0 -> {
                return item
            }
            else -> throw ApiException(message, code)
        }
    }


    /**
     * Same code rule as requireItem, but reads items; null items at code 0 throws
     * NullPointerException.
     */
    fun requireItems(): T {
        when (code) {
            -1 -> throw ApiException(message, code)
            0 -> return items!!
            else -> throw ApiException(message, code)
        }
    }


}

package com.caldanor.common.util.json

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    /**
     * Serialises [src] with Gson's defaults: null fields are left out, and a null [src] gives
     * "null".
     */
    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }
}

/*
 * Application subclass whose onCreate only calls the framework implementation.
 */
package com.caldanor.common

import android.app.Application

open class BaseApp:Application() {
    override fun onCreate() {
        super.onCreate()
    }
}

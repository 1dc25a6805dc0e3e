/*
 * Declares the two Application lifecycle hooks a delegate receives, each given the Application
 * instance.
 */
package com.lorsalin.video

import android.app.Application
import android.content.Context

/**
 * Application生命周期代理，由清单中值为"ApplicationDelegate"的meta-data注册
 */
interface ApplicationDelegate {

    fun attachBaseContext(app: Application, base: Context)

    fun onCreate(app: Application)
}

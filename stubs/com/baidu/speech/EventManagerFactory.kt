// Stand-in for the Baidu speech SDK's EventManagerFactory (com.baidu.speech), which is not on Maven
// Central.
package com.baidu.speech

import android.content.Context

object EventManagerFactory {

    /**
     * "asr" gives a recognizer (see [AsrEventManager]); any other name null.
     */
    @JvmStatic
    fun create(context: Context, name: String): EventManager? {
        return if (name == "asr") AsrEventManager(context.applicationContext ?: context) else null
    }
}

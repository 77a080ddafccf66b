/*
 * A runnable download identified by messageId, which cancel can stop while it runs.
 */
package com.fenteno.desktop.core.data.services.files

interface DownloadFileRunnable:Runnable {
    val messageId:String
    fun cancel()
}

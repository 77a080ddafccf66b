package com.fenteno.desktop.core.data.services.files

/**
 * messageID keys the executor's queue; cancel must stop an upload already running.
 */
interface UploadFileRunnable : Runnable {
    val messageID: String
    /** Cancel upload in progress  */
    fun cancel()
}

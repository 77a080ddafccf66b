/*
 * Runnable download task identified by messageId that can be cancelled.
 */
package com.fenteno.desktop.data.services.files

interface DownloadFileRunnable : Runnable {
    val messageId: String
    fun cancel()
}

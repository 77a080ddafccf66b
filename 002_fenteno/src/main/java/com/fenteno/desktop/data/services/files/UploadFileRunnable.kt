/*
 * Runnable upload task identified by messageID that can be cancelled.
 */
package com.fenteno.desktop.data.services.files

interface UploadFileRunnable : Runnable {
    val messageID: String
    fun cancel()
}

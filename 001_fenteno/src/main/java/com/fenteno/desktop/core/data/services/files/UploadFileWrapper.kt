/*
 * A queued executor task that exposes the upload it wraps, for identification and cancellation.
 */
package com.fenteno.desktop.core.data.services.files

interface UploadFileWrapper : Runnable {
    val uploadFileRunnable: UploadFileRunnable
}

/*
 * Receives per-message upload progress and a final success or failure report.
 */
package com.fenteno.desktop.core.data.services.files

interface UploadCallbacks {
    fun onProgress(progress: Int, messageId: String)
    fun onFinish(entityId: String, messageId: String, isSuccessful: Boolean)
}

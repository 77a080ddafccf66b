/*
 * Receives a download's outcome and progress reports, each keyed by message id;
 * DownloadFileService implements it.
 */
package com.fenteno.desktop.core.data.services.files

interface DownloadCallbacks {
    fun onFinish(entityId: String, messageId: String, isSuccessful: Boolean, exceptionCode: Int?)
    fun onError(messageId: String)
    fun onProgress(progress: Int, messageId: String)
    fun onClearProgress(messageId: String)
}

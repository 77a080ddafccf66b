/*
 * Contract for once-per-message file error handling and for resetting it.
 */
package com.fenteno.desktop.core.data.services.files

interface IFileErrorHandler {
    fun handleFileError(messageId: String, processFile: () -> Unit)
    fun clearProcessedMessages()
}

/*
 * Runs a file-error handler at most once per message id until clearProcessedMessages() is called.
 */
package com.fenteno.desktop.core.data.services.files

import javax.inject.Inject

class FileErrorHandler @Inject constructor(): IFileErrorHandler {
    private val processedMessages = mutableSetOf<String>()

    /**
     * E.g. two calls with "m1" run processFile only once; after clearProcessedMessages() the next
     * call with "m1" runs it again.
     */
    override fun handleFileError(messageId: String, processFile: () -> Unit) {
        if (!processedMessages.contains(messageId)) {
            processedMessages.add(messageId)
            processFile()
        }
    }

    override fun clearProcessedMessages() {
        if(processedMessages.isNotEmpty()) {
            processedMessages.clear()
        }
    }
}

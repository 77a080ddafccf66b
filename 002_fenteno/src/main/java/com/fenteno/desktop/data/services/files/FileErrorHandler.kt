/*
 * Runs a file error handler at most once per message id, until clearProcessedMessages empties the
 * shared set.
 */
package com.fenteno.desktop.data.services.files

object FileErrorHandler {
    private val processedMessages = mutableSetOf<String>()
    fun handleFileError(messageId: String, processFile: () -> Unit) {
        if (processedMessages.contains(messageId)) {
            return
        }
        // The id is recorded before the handler runs, so a handler that throws is not retried for
        // that id.
        processedMessages.add(messageId)

        processFile()
    }

    fun clearProcessedMessages() {
        if (processedMessages.isNotEmpty()) {
            processedMessages.clear()
        }
    }
}

/*
 * Receives integer progress updates for a file, keyed by message id.
 */
package com.fenteno.desktop.data.services.files

interface FileProgressListener {
    fun updateProgress(messageId: String, progress: Int)
}

/*
 * Contract for receiving a message's download progress value.
 */
package com.fenteno.desktop.core.data.services.files

interface FileProgressListener {
    fun updateProgress(messageId: String, progress: Int)
}

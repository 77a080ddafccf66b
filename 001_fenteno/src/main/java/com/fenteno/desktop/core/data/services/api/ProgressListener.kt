/*
 * Callback for suspend progress updates: bytes read so far, total length, and a completion flag.
 */
package com.fenteno.desktop.core.data.services.api

interface ProgressListener {
    suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}

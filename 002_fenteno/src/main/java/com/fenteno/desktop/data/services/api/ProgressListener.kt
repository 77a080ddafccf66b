/*
 * Callback that receives the bytes read so far, the total length and a completion flag.
 */
package com.fenteno.desktop.data.services.api

interface ProgressListener {
    suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}

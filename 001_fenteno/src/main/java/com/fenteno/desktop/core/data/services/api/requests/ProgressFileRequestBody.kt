/*
 * Streams a file from disk as an upload body, with progress reporting inherited from
 * ProgressRequestBody. A new stream is opened each time the body is written.
 */
package com.fenteno.desktop.core.data.services.api.requests

import com.fenteno.desktop.core.data.services.api.ProgressListener
import okhttp3.MediaType
import java.io.File
import java.io.InputStream

class ProgressFileRequestBody(
    private val file: File,
    mediaType: MediaType,
    contentLength: Long,
    listener: ProgressListener
) : ProgressRequestBody(mediaType, contentLength, listener) {
    override fun getInputStream(): InputStream {
        return file.inputStream()
    }
}

/*
 * Uploads a disk file whose progress the base class reports; every write opens a new stream, and
 * the declared length comes from the caller, not the file.
 */
package com.fenteno.desktop.data.services.api.requests

import com.fenteno.desktop.data.services.api.ProgressListener
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import okhttp3.MediaType

class ProgressFileRequestBody(
    private val file: File,
    mediaType: MediaType,
    contentLength: Long,
    listener: ProgressListener
) : ProgressRequestBody(mediaType, contentLength, listener) {
    override fun getInputStream(): InputStream = FileInputStream(file)
}

package com.fenteno.desktop.core.data.services.api.responses

import com.fenteno.desktop.core.data.services.api.ProgressListener
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Passes the body through and reports the bytes read so far to listener on each read; done is
 * true once the source is exhausted.
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val listener: ProgressListener
) : ResponseBody() {

    private val bufferedSource: BufferedSource by lazy {
        object : ForwardingSource(responseBody.source()) {
            private var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                if (bytesRead != -1L) totalBytesRead += bytesRead
                runBlocking { listener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1L) }
                return bytesRead
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource
}

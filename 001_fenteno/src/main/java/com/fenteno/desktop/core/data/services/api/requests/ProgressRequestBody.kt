/*
 * Base upload body that copies a stream from the subclass into the sink in DEFAULT_BUFFER_SIZE
 * chunks and reports the bytes sent to a suspend listener. Content type and length come from the
 * constructor, not from the stream.
 */
package com.fenteno.desktop.core.data.services.api.requests

import com.fenteno.desktop.core.data.services.api.ProgressListener
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.InputStream

abstract class ProgressRequestBody(
    private val mediaType: MediaType,
    private val contentLength: Long,
    private val listener: ProgressListener,
) : RequestBody() {
    private val updatePercentThreshold = 1
    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return contentLength
    }

    override fun writeTo(sink: BufferedSink) {
        val fileLength = contentLength
        // use closes the stream even if writing to the sink throws.
        getInputStream().use { inputStream ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var uploaded = 0L
            var read = inputStream.read(buffer)

            while (read != -1) {
                // Chunks counted after uploaded passes the declared length are still written but
                // are not reported.
                if (uploaded <= fileLength) {
                    // The listener runs before each chunk is written, so a 20000-byte body reports
                    // 0, 8192, 16384 here and 20000 as done after the loop. runBlocking blocks the
                    // writing thread.
                    runBlocking { listener.update(uploaded, fileLength, (read == -1)) }
                }
                uploaded += read
                sink.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            // This final report comes once the stream ends, with uploaded equal to the total
            // number of bytes read.
            runBlocking { listener.update(uploaded, fileLength, true) }
        }
    }

    abstract fun getInputStream(): InputStream
}

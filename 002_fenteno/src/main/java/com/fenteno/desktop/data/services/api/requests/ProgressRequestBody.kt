package com.fenteno.desktop.data.services.api.requests

import com.fenteno.desktop.data.services.api.ProgressListener
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Streams getInputStream to the sink. The declared contentLength is reported as given, not
 * measured from the data.
 */
abstract class ProgressRequestBody(
    private val mediaType: MediaType,
    private val contentLength: Long,
    private val listener: ProgressListener
) : RequestBody() {
    private val updatePercentThreshold: Int = 1

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return contentLength
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val total = contentLength
        getInputStream().use {
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

            var uploaded = 0L

            var read = it.read(buffer)
            while (read != -1) {
                // Progress is only reported while the uploaded amount stays within the declared length
                if (uploaded <= total) {
                    // runBlocking holds the writing thread until the listener returns.
                    runBlocking {
                        // Reports bytes written before this chunk. With a 10000-byte file and
                        // 8192-byte buffer, calls report 0 then 8192; 10000 follows the loop.
                        listener.update(uploaded, total, read == -1)
                    }
                }
                uploaded += read
                sink.write(buffer, 0, read)
                read = it.read(buffer)
            }
            runBlocking {
                listener.update(uploaded, total, true)
            }
        }
    }

    abstract fun getInputStream(): InputStream
}

package com.fenteno.desktop

import java.io.Closeable
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile

/**
 * The client end of a named pipe, opened by its path like a file. Numbers in the pipe's frames
 * are little-endian.
 */
class NamedPipeClient private constructor(private val pipe: RandomAccessFile) : Closeable {

    val inputStream: InputStream = FileInputStream(pipe.fd)
    val outputStream: OutputStream = FileOutputStream(pipe.fd)

    override fun close() {
        pipe.close()
    }

    companion object {
        fun createClientPipeWithPath(path: String): NamedPipeClient =
            NamedPipeClient(RandomAccessFile(path, "rw"))

        fun read4BytesFromBuffer(buffer: List<Byte>): Int =
            (0 until 4).fold(0) { value, i -> value or ((buffer[i].toInt() and 0xFF) shl (8 * i)) }

        fun read8BytesFromBuffer(buffer: List<Byte>): Long =
            (0 until 8).fold(0L) { value, i -> value or ((buffer[i].toLong() and 0xFF) shl (8 * i)) }
    }
}

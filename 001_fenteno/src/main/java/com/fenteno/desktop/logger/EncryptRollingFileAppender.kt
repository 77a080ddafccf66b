/*
 * Writes log4j rolling-file output through an AES cipher, so log files on disk hold encrypted
 * bytes instead of plain text. On its first call, setFile derives the key and builds the cipher,
 * then keeps it in a field that later calls reuse. Each call wraps the file stream in a
 * CipherOutputStream, optionally buffers it, and hands the writer to the base appender. It then
 * records the file settings and writes the header.
 */
package com.fenteno.desktop.logger

import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Writer
import java.security.spec.KeySpec

import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import org.apache.log4j.Layout
import org.apache.log4j.RollingFileAppender
import org.apache.log4j.helpers.LogLog

class EncryptRollingFileAppender(layout: Layout, filename: String) : RollingFileAppender(layout, filename) {

    /**
     * Null until the first setFile call creates it; after that the same cipher is shared by every
     * file the appender opens.
     */
    private var aes: Cipher? = null

    @Synchronized
    @Throws(IOException::class)
    override fun setFile(fileName: String, append: Boolean, bufferedIO: Boolean, bufferSize: Int) {
        LogLog.debug("setFile called: $fileName, $append")

        // It does not make sense to have immediate flush and bufferedIO.
        if (bufferedIO) {
            this.immediateFlush = false
        }

        // Closes the previous writer before a new stream replaces it.
        reset()

        if(aes == null) createCipher()

        var ostream: OutputStream
        try {
            ostream = CipherOutputStream(FileOutputStream(fileName, append), aes)
        } catch (ex: FileNotFoundException) {
            // When the file cannot be opened, missing parent directories are created and the open
            // is tried once more.
            val parentName = File(fileName).parent

            if (parentName != null) {
                val parentDir = File(parentName)

                // If the directory already exists or mkdirs fails, the original
                // FileNotFoundException is rethrown.
                if (!parentDir.exists() && parentDir.mkdirs()) {

                    ostream = CipherOutputStream(FileOutputStream(fileName, append), aes)
                } else {
                    throw ex
                }
            } else {
                throw ex
            }
        }

        var fw: Writer = createWriter(ostream)
        if (bufferedIO) {
            fw = BufferedWriter(fw, bufferSize)
        }
        // All later appends go through this writer, so every log line passes through the cipher.
        this.setQWForFiles(fw)
        this.fileName = fileName
        this.setAppend(append)
        this.bufferedIO = bufferedIO
        this.bufferSize = bufferSize
        // Runs after the writer is installed, so the header is encrypted as well.
        writeHeader()
        LogLog.debug("setFile ended")
    }

    private fun createCipher() {
        val salt = "SALT_PLACEHOLDER".toByteArray()
        val cs = "PASSWORD_PLACEHOLDER".toCharArray()
        // Derives a 256-bit key with 1,000,000 PBKDF2 iterations; this cost is paid only once per
        // appender.
        val spec: KeySpec = PBEKeySpec(cs, salt, 1_000_000, 256)
        val f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        val key = f.generateSecret(spec).encoded
        val keySpec = SecretKeySpec(key, "AES")
        aes = Cipher.getInstance("AES/ECB/PKCS5Padding")
        aes!!.init(Cipher.ENCRYPT_MODE, keySpec)
    }

}

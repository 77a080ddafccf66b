/*
 * Decodes a Base64 command-line value into a UTF-8 file path and returns that File only when it
 * exists. Malformed Base64 or a missing file gives null rather than an error.
 */
package com.fenteno.desktop.context.impl.utils

import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Base64

import picocli.CommandLine

class SavedPasswordsFilePathConverter : CommandLine.ITypeConverter<File?> {
    override fun convert(value: String): File? {
        val decoder = Base64.getDecoder()
        try {
            val decoded = decoder.decode(value)
            val savedPasswordsFilePath = String(decoded, StandardCharsets.UTF_8)
            val savedPasswordsFile = File(savedPasswordsFilePath)
            // This only checks that the path exists; it may still be a directory or unreadable.
            if (savedPasswordsFile.exists()) {
                return savedPasswordsFile
            }
        } catch (ignored: IllegalArgumentException) {}

        return null
    }
}

/*
 * Picocli converter that reads an option value as a Base64 UTF-8 folder path and yields a File
 * only when that path exists.
 */
package com.fenteno.desktop.utils

import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Base64

import picocli.CommandLine

class SavedPasswordsFilePathConverter : CommandLine.ITypeConverter<File> {

    override fun convert(value: String): File? {
        val b64 = Base64.getDecoder()
        try {
            val folderPath = String(b64.decode(value), StandardCharsets.UTF_8)
            val file = File(folderPath)
            // Invalid Base64 throws IllegalArgumentException, which is swallowed, so both bad
            // input and a missing path give null.
            if (file.exists()) return file
        } catch (ignore: IllegalArgumentException) {
        }
        return null
    }
}

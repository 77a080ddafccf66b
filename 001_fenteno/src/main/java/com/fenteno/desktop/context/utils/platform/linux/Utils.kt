package com.fenteno.desktop.context.utils.platform.linux

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Returns an empty string if the tool fails to start, prints nothing or prints a blank first line.
 * Only the first line is read.
 */
fun getDownloadsPath(): String {
    val processBuilder = ProcessBuilder("xdg-user-dir", "DOWNLOAD")
    return try {
        val process = processBuilder.start()
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        reader.readLine()?.takeIf { it.isNotBlank() } ?: ""
    } catch (e: Exception) {
        ""
    }
}

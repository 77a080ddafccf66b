/*
 * Asks the xdg-user-dir tool for the user's download folder and returns its first output line, or
 * an empty string when the tool fails, is missing or prints nothing.
 */
package com.fenteno.desktop.context.utils.platform.linux

import java.io.BufferedReader
import java.io.InputStreamReader

fun getDownloadsPath(): String {
    val processBuilder = ProcessBuilder("xdg-user-dir", "DOWNLOAD")
    return try {
        val process = processBuilder.start()
        try {
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            reader.use { r -> r.readLine()?.takeIf { it.isNotBlank() } ?: "" }
        } finally {
            process.destroy()
        }
    } catch (e: Exception) {
        ""
    }
}

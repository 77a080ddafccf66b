/*
 * Linux helpers: a native call that brings the app window to the front, and a lookup of the user's
 * downloads directory through the xdg-user-dir tool.
 */
package com.fenteno.desktop.utils.platform.linux

import java.io.BufferedReader
import java.io.InputStreamReader

external fun windowBringToFront()

fun getDownloadsPath(): String {
    val processBuilder = ProcessBuilder("xdg-user-dir", "DOWNLOAD")
    return try {
        val process = processBuilder.start()
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        // Only the first output line is used. The process is destroyed before waitFor, so the wait
        // cannot hang on a child that is still running.
        val line = try {
            reader.readLine()
        } finally {
            reader.close()
            process.outputStream.close()
            process.errorStream.close()
            process.destroy()
            process.waitFor()
        }
        // Blank output, null output or any exception gives an empty string.
        if (line != null && !line.isBlank())
            line
        else
            ""
    } catch (e: Exception) {
        ""
    }
}

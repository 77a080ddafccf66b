/*
 * Reasons a download failed: unknown, or a failure writing the file.
 */
package com.fenteno.desktop.core.data.enums

enum class FailedDownloadType {
    UNKNOWN,
    WRITE_FILE_ERROR
}

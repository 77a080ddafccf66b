/*
 * Holds the action string constant for a file download error.
 */
package com.fenteno.desktop.data.services.files

object FileAction {
    const val DOWNLOAD_ERROR = "file.download.error"
}

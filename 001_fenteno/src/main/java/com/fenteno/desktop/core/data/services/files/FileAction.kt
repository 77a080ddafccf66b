/*
 * Holds a constant string key for a download error action.
 */
package com.fenteno.desktop.core.data.services.files

object FileAction {

    const val DOWNLOAD_ERROR = "file.download.error"
}

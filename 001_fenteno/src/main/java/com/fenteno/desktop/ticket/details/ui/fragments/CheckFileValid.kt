/*
 * Passes the path, hash and size straight to FileUtils.checkIsFileValid and returns its result.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.utils.FileUtils

fun checkFileValid(filePath: String, fileHash: String, fileSize: Long): Boolean {
    return FileUtils.checkIsFileValid(filePath, fileHash, fileSize)
}

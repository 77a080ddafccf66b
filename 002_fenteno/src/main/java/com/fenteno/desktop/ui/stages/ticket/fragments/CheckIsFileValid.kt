/*
 * Checks a file by path, hash and size by delegating to FileUtils.checkIsFileValid.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.utils.FileUtils

private fun checkIsFileValid(filePath: String, fileHash: String, fileSize: Long): Boolean {
    return FileUtils.checkIsFileValid(filePath, fileHash, fileSize)
}

/*
 * Declares preparing a list of files for sending and showing upload actions.
 */
package com.fenteno.desktop.chat.chat.base.interfaces

import java.io.File

interface IUploadFileSupport {
    fun prepareFilesToSend(files: List<File>)
    fun showUploadActions()
}

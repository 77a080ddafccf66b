/*
 * Lets a chat view show upload actions and receive files to prepare for sending.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces

import java.io.File

interface IUploadFileSupport {
    fun showUploadActions()
    fun prepareFilesToSend(files: List<File>)
}

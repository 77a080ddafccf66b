/*
 * Points a ticket file model at the given local path, marks it LOADING and resets its progress to
 * 0; no transfer is started here.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

internal class DownloadFileToPathAction(
    private val model: TicketFileModel,
    private val filePath: String
) {
    operator fun invoke() {
        model.absoluteFilePath = filePath
        model.fileProcessStatus = FileProcessStatus.LOADING
        model.fileProcessPercentage = 0
    }
}

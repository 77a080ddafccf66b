/*
 * Puts a ticket file model into the loading state and resets its progress percentage to zero.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel

class TicketsFragmentLoadingFileStatus (private val fileModel: TicketFileModel) {
    suspend operator fun invoke(){
        fileModel.fileProcessStatus = FileProcessStatus.LOADING
        fileModel.fileProcessPercentage = 0
    }
}

/*
 * Asks the user how to handle a failed file transfer, turns the answer into a transfer error
 * action and returns false. The answer is a (button, checkbox) pair. The action goes to
 * rdFileManager, and transferOperations is told about the error or the skipped file. With
 * needRestoreTransferDialog set, the transfer dialog opens again afterwards.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorAction
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType

/**
 * Shows a blocking dialog for a file transfer error and applies the chosen action:
 * button 1 aborts the transfer, button 2 skips the file (or all such files when the "all" option is checked).
 */
suspend fun FileManagerFragment.showTransferredFileQueueErrorDialog(
    title: String,
    subtitle: String,
    errorType: FileTransferErrorType,
    fileName: String,
    needRestoreTransferDialog: Boolean
): Boolean {
    // The answer is compared below as a Pair of the pressed button's number and the "all" checkbox
    // state. Button 1 is the red cancel model and button 2 is skip. A pair that matches no branch
    // changes nothing.
    val result = (navigator as IBasedNavigator).showBlockingDialog(
        title,
        subtitle,
        localeService.tr("rda.file.transfer.file.message.all"),
        *arrayOf(
            DialogButtonModel(localeService.tr("rda.file.transfer.file.message.cancel"), Colors.RED,
                Colors.RED_HOVER),
            DialogButtonModel(localeService.tr("rda.file.transfer.file.message.skip"))
        )
    )

    // Abort does not depend on the checkbox. When rdFileManager is null, only transferOperations
    // hears about the error.
    if (result == Pair(1, false) || result == Pair(1, true)) {
        transferOperations.onFileTransferError(errorType)
        rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.ABORT)
    } else if (result == Pair(2, true)) {
        // Only the skip-all branch also stores the action in currentFileTransferErrorAction. A
        // single skip does not.
        rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP_ALL)
        transferOperations.onFileTransferSkip(fileName)
        transferOperations.currentFileTransferErrorAction = FileTransferErrorAction.SKIP_ALL

    } else if (result == Pair(2, false)) {
        transferOperations.onFileTransferSkip(fileName)
        rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP)
    }

    if (needRestoreTransferDialog) {
        showTransferDialog()
    }
    // The result is false whichever button was pressed.
    return false
}

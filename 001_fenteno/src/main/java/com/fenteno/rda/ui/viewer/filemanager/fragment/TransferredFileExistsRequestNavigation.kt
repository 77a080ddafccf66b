/*
 * Handles a transfer error for one file through a blocking dialog with an apply-to-all checkbox
 * and skip, cancel and replace buttons. The returned pair is mapped to a FileTransferErrorAction,
 * which is sent to rdFileManager together with the error type. Only the all variants are also
 * stored on transferOperations. Skip choices report the file as skipped, cancel reports the error
 * type, and the result is always false.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorAction
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType

suspend fun transferredFileExistsRequestNavigation(
    fragment: FileManagerFragment,
    title: String,
    subtitle: String,
    filename: String,
    errorType: FileTransferErrorType,
    needRestoreTransferDialog: Boolean
): Boolean {
    when (
        (fragment.navigator as IBasedNavigator).showBlockingDialog(
            header = title,
            content = subtitle,
            checkBoxContent = fragment.localeService.tr("rda.file.transfer.file.message.all"),
            buttons = *arrayOf(
                DialogButtonModel(
                    fragment.localeService.tr("rda.file.transfer.file.message.skip"),
                    align = ButtonAlign.ALIGN_LEFT
                ),
                DialogButtonModel(
                    fragment.localeService.tr("rda.file.transfer.file.message.cancel"),
                    Colors.RED,
                    Colors.RED_HOVER
                ),
                DialogButtonModel(
                    fragment.localeService.tr("rda.file.transfer.file.message.replace")
                )
            )
        )
    ) {
        // Value 1 with true stores SKIP_ALL on transferOperations and skips this file; 1 with
        // false skips it without storing anything.
        Pair(1, true) -> {
            fragment.transferOperations.currentFileTransferErrorAction = FileTransferErrorAction.SKIP_ALL
            fragment.transferOperations.onFileTransferSkip(filename)

            fragment.rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP_ALL)
        }

        Pair(1, false) -> {
            fragment.transferOperations.onFileTransferSkip(filename)

            fragment.rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP)
        }

        // Value 2 aborts regardless of the flag, reporting the error type to transferOperations
        // before rdFileManager receives ABORT.
        Pair(2, false), Pair(2, true) -> {
            fragment.transferOperations.onFileTransferError(errorType)

            fragment.rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.ABORT)
        }

        // Value 3 with true stores REPLACE_ALL. Neither replace branch calls a transferOperations
        // handler; only rdFileManager hears about them.
        Pair(3, true) -> {
            fragment.transferOperations.currentFileTransferErrorAction = FileTransferErrorAction.REPLACE_ALL

            fragment.rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.REPLACE_ALL)
        }

        Pair(3, false) -> {
            fragment.rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.REPLACE)
        }
    }

    // Results outside the listed pairs send no action and change no state, yet the transfer dialog
    // is still reopened when requested.
    if (needRestoreTransferDialog) fragment.showTransferDialog()
    return false
}

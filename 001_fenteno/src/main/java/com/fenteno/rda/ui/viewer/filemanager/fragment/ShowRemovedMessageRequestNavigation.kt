/*
 * Shows a blocking dialog for a file removal on one side, with an apply-to-all checkbox and cancel
 * and skip buttons, then turns the returned pair into a remover action for rdFileManager. Each
 * recognized pair also calls deleteFinish(false) on that side's operations and clears its current
 * removed file. Any other result only clears the file. The transfer dialog is reopened on request,
 * and the result is always false.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.rda.core.data.enums.filemanager.FileRemoverAction
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide

suspend fun showRemovedMessageRequestNavigation(
    fragment: FileManagerFragment,
    title: String,
    subtitle: String,
    side: FileTaskSide,
    needRestoreTransferDialog: Boolean
): Boolean {
    when (
        (fragment.navigator as IBasedNavigator).showBlockingDialog(
            header = title,
            content = subtitle,
            checkBoxContent = fragment.localeService.tr("rda.file.transfer.file.message.all"),
            buttons = *arrayOf(
                DialogButtonModel(
                    fragment.localeService.tr("rda.file.transfer.file.message.cancel"),
                    Colors.RED,
                    Colors.RED_HOVER
                ),
                DialogButtonModel(
                    fragment.localeService.tr("rda.file.transfer.file.message.skip")
                )

            )
        )
    ) {
        // Value 1 aborts whether the flag is true or false. When rdFileManager is null no action
        // is sent, but the delete is still finished.
        Pair(1, false), Pair(1, true) -> {
            fragment.rdFileManager?.setRemoveTaskAction(FileRemoverAction.ABORT)

            fragment.fileOperations(side).deleteFinish(false)
            fragment.fileOperations(side).currentRemovedFile = null
        }

        // Value 2 with true sends SKIP_ALL; the next branch, 2 with false, sends a single SKIP.
        Pair(2, true) -> {
            fragment.rdFileManager?.setRemoveTaskAction(FileRemoverAction.SKIP_ALL)

            fragment.fileOperations(side).deleteFinish(false)
            fragment.fileOperations(side).currentRemovedFile = null
        }

        Pair(2, false) -> {
            fragment.rdFileManager?.setRemoveTaskAction(FileRemoverAction.SKIP)

            fragment.fileOperations(side).deleteFinish(false)
            fragment.fileOperations(side).currentRemovedFile = null
        }

        else -> {
            // Unmatched results send no remover action and do not call deleteFinish.
            fragment.fileOperations(side).currentRemovedFile = null
        }
    }

    if (needRestoreTransferDialog) fragment.showTransferDialog()
    return false
}

/*
 * Shows a blocking confirmation dialog for deleting file list items and, when the dialog result is
 * 1, deletes them through the file operations for the given task side. The dialog, the deletion
 * and the optional reopening of the transfer dialog run in that order within one suspend call, so
 * the transfer dialog comes back only after the delete request has been issued.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.style.Colors
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.models.FileListItemModel

internal class DeleteItemsNavigation(
    private val fragment: FileManagerFragment,
    private val title: String,
    private val side: FileTaskSide,
    private val from: String,
    private val items: List<FileListItemModel>,
    private val needRestoreTransferDialog: Boolean,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val result = (fragment.navigator as IBasedNavigator).showBlockingDialog(
            header = title,
            content = fragment.localeService.tr("rda.file.transfer.file.message.subtitle"),
            buttons = *arrayOf(
                DialogButtonModel(
                    fragment.localeService.tr("rda.file.transfer.file.message.delete"),
                    Colors.RED,
                    Colors.RED_HOVER
                ),
                DialogButtonModel(fragment.localeService.tr("rda.file.transfer.file.message.cancel")),
            )
        )
        if (result == 1) {
            fragment.fileOperations(side).deleteFiles(from, items)
        }

        // Runs whether the deletion was confirmed or cancelled.
        if (needRestoreTransferDialog) {
            fragment.showTransferDialog()
        }

        // Always false, on confirm and on cancel alike.
        return false
    }

}

/*
 * Shows a blocking dialog with the given title and subtitle and a single localized OK button.
 * After the dialog call returns, it runs the optional action and, when asked, reopens the transfer
 * dialog. The result is always false.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.style.Colors

suspend fun openInfoDialogRequestNavigation(
    fragment: FileManagerFragment,
    title: String,
    subtitle: String,
    action: (() -> Unit)?,
    needRestoreTransferDialog: Boolean
): Boolean {
    (fragment.navigator as IBasedNavigator).showBlockingDialog(
        header = title,
        content = subtitle,
        buttons = *arrayOf(
            DialogButtonModel(
                fragment.localeService.tr("rda.file.transfer.file.rename.error.ok"),
                Colors.BLUE,
                Colors.BLUE_HOVER
            )
        )
    )

    // Runs only after the dialog call has returned, so the action follows the dismissal; a null
    // action is skipped.
    action?.invoke()
    if (needRestoreTransferDialog) fragment.showTransferDialog()
    return false
}

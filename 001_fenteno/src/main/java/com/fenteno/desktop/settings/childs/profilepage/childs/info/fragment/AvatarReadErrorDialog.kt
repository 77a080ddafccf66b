/*
 * A no-argument callback that shows a non-blocking dialog through the fragment's navigator. The
 * title is the translated file-read-error text, the body is the message given at construction, and
 * there is one translated OK button.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog

class AvatarReadErrorDialog(
    private val fragment: InfoProfileFragment,
    private val errorMessage: String
) : () -> Unit {
    override fun invoke() {
        // The only button is built from a label alone, so this code attaches no action to it.
        fragment.navigator.showNonBlockingDialog(
            fragment.localeService.tr("modal_dialog.file_read_error"),
            errorMessage,
            arrayOf(
                DialogButtonModel(fragment.localeService.tr("app.ok"))
            )
        )
    }
}

/*
 * Extension helpers that avatar-loading code calls to update the fragment's UI: marking the avatar
 * as prepared, showing a loaded image, or reporting a read failure in a dialog.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr

import javafx.scene.image.Image
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

internal fun InfoProfileFragment.markAvatarPrepared() {
    rootFragment.setProfileButtonState(true)
    // When controller is null, only the root fragment's profile button state is set and the
    // transparency call is skipped.
    controller?.setAvatarTransparent(true)
}

internal fun InfoProfileFragment.showAvatarImage(image: Image) {
    controller?.showAvatar(image)
}

internal fun InfoProfileFragment.showAvatarReadError(message: String) {
    // Shows a translated title, the caller's message as the body, and a single OK button.
    navigator.showNonBlockingDialog(
        tr("modal_dialog.file_read_error"),
        message,
        DialogButtonModel(
            tr("app.ok")
        )
    )
}

/*
 * Hands the loaded model to the QR code dialog container on the fragment's controller, and is
 * skipped if either the controller or the container is null.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogContainerLoadedModel

class UpdateQrCodeDialogModel(
    private val fragment: DevicesSettingsFragment,
    private val model: QrCodeDialogContainerLoadedModel
) {
    suspend operator fun invoke() {
        fragment.controller
            ?.qrCodeDialogContainer
            ?.setQrCodeDialogModel(model)
    }
}

/*
 * Pushes a loaded QR code model into the fragment's QR dialog container; with no controller or
 * container the call does nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogContainerLoadedModel

fun DevicesSettingsFragment.updateQrCodeDialogView(
    model: QrCodeDialogContainerLoadedModel
) {
    controller?.qrCodeDialogContainer?.setQrCodeDialogModel(model)
}

/*
 * Switches the fragment's QR dialog container to the Loaded state, the counterpart of
 * updateQrCodeError; a null controller or container skips it.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogState

fun DevicesSettingsFragment.updateQrCodeLoaded() {
    controller?.qrCodeDialogContainer?.updateDialogState(
        QrCodeDialogState.Loaded
    )
}

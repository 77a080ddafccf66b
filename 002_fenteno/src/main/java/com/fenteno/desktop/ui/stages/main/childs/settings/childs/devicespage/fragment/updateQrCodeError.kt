/*
 * Switches the fragment's QR dialog container to the Error state; if controller or container is
 * null, nothing changes.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogState

fun DevicesSettingsFragment.updateQrCodeError() {
    controller?.qrCodeDialogContainer?.updateDialogState(
        QrCodeDialogState.Error
    )
}

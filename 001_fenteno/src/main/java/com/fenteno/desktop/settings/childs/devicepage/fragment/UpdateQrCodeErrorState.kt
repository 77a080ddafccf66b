/*
 * Sets the QR code dialog container to the Error state, and does nothing without a controller or
 * container.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogState

class UpdateQrCodeErrorState(private val fragment: DevicesSettingsFragment) {
    suspend operator fun invoke() {
        fragment.controller?.qrCodeDialogContainer?.updateDialogState(QrCodeDialogState.Error)
    }
}

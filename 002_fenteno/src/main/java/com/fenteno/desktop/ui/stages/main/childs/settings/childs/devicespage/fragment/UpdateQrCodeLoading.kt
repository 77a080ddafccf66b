/*
 * Puts the controller's QR code dialog into its Loading state when invoked.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogState

internal class UpdateQrCodeLoading(private val fragment: DevicesSettingsFragment) {

    suspend operator fun invoke() {
        // A null controller or a null dialog container skips the update.
        fragment.controller?.qrCodeDialogContainer?.updateDialogState(QrCodeDialogState.Loading)
    }
}

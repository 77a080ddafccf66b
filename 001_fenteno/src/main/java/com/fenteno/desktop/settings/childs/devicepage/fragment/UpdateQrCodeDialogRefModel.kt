/*
 * Works like UpdateQrCodeDialogModel, but reads element from the Ref only when invoked, so
 * whatever value was assigned to it last is the one passed to the QR dialog container.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogContainerLoadedModel
import kotlin.jvm.internal.Ref

class UpdateQrCodeDialogRefModel(
    private val fragment: DevicesSettingsFragment,
    private val model: Ref.ObjectRef<QrCodeDialogContainerLoadedModel>
) {
    suspend operator fun invoke() {
        fragment.controller
            ?.qrCodeDialogContainer
            ?.setQrCodeDialogModel(model.element)
    }
}

/*
 * Forwards the model held in a Ref.ObjectRef to the QR dialog container, reading element at call
 * time; a null controller or container skips the update.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.devicepage.dialog.QrCodeDialogContainerLoadedModel
import kotlin.jvm.internal.Ref

fun DevicesSettingsFragment.updateQrCodeDialogViewFromRef(
    model: Ref.ObjectRef<QrCodeDialogContainerLoadedModel>
) {
    controller?.qrCodeDialogContainer?.setQrCodeDialogModel(model.element)
}

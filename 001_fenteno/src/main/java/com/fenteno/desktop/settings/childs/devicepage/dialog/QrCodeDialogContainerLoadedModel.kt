/*
 * Holds the values that QrCodeDialogContainer copies onto its dialog view when content is loaded.
 */
package com.fenteno.desktop.settings.childs.devicepage.dialog

import com.sun.jna.Platform
import javafx.scene.image.Image

data class QrCodeDialogContainerLoadedModel(
    val isNeedUpdateQrCodeIcon: Boolean,
    val labelText: String,
    val linkTextToHighlight: String = "",
    val errorText: String,
    val qrCodeImage: Image?,
    val labelWrapWidth: Float = if(Platform.isLinux()) 328.0f else 288.0f,
    val qrCodeTopPadding: Double = 36.0,
    val labelTextTopPadding: Double = 203.0
)

/*
 * Names the two kinds of QR code dialog: mobile app download and authorization token.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.dialog

internal enum class QrCodeDialogType {
    DOWNLOAD_MOBILE_APP,
    AUTHORIZATION_TOKEN
}

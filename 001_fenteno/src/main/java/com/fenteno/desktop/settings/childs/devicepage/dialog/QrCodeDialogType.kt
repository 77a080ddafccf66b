/*
 * Names the two kinds of content a QR code dialog can be shown for.
 */
package com.fenteno.desktop.settings.childs.devicepage.dialog

enum class QrCodeDialogType {
    DOWNLOAD_MOBILE_APP,
    AUTHORIZATION_TOKEN
}

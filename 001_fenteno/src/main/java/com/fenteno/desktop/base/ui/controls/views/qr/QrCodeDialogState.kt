/*
 * Closed set of QR dialog states; a `when` over them needs no `else` branch, since no other
 * subclasses can exist.
 */
package com.fenteno.desktop.base.ui.controls.views.qr

internal sealed class QrCodeDialogState {
    data object Loading: QrCodeDialogState()
    data object Loaded: QrCodeDialogState()
    data object Error: QrCodeDialogState()
}

package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.dialog

/**
 * Sealed, so a when over these states must cover all three; none carries data.
 */
internal sealed class QrCodeDialogState {
    data object Loading: QrCodeDialogState()
    data object Loaded: QrCodeDialogState()
    data object Error: QrCodeDialogState()
}

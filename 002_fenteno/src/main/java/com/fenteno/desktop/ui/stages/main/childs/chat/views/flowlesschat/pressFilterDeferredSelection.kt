package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView

// On the main thread, applies a range selection started by a drag once and resets the flag
suspend fun FlowlessView.pressFilterDeferredSelection() = withContext(Dispatchers.Main) {
    if (selectionModeInitByDrag) {
        // The flag is cleared before selecting, so a repeated call selects nothing more.
        selectionModeInitByDrag = false
        selectDiapason(true)
    }
}

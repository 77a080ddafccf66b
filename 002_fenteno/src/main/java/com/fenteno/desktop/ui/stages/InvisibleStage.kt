package com.fenteno.desktop.ui.stages

import com.fenteno.desktop.base.ui.utils.Constants
import javafx.stage.Modality
import javafx.stage.Stage
import javafx.stage.StageStyle

// Fully transparent 1x1 utility stage that is shown right away and kept on top (the owner of pop-ups and call panels)
class InvisibleStage : Stage() {
    init {
        opacity = 0.0
        x = 0.0
        y = 0.0
        // Modality and style can only be set before the first show(), so these calls must come
        // before it.
        initModality(Modality.NONE)
        initStyle(StageStyle.UTILITY)
        isAlwaysOnTop = true
        isResizable = false
        width = 1.0
        height = 1.0
        show()
        // Without window transparency (an X display with no compositor) opacity 0 hides nothing: the stage stays shown, iconified.
        if (!Constants.TRANSPARENT_WINDOW_SUPPORT) isIconified = true
    }
}

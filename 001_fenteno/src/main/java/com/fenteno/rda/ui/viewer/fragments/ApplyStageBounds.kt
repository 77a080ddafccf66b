/*
 * Applies the given size to a ConnectViewerStage, then places it at the saved position or centers
 * it on screen.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.rda.entities.WindowPreferenceEntity
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage

fun applyStageBounds(
    stage: ConnectViewerStage,
    finalWidth: Double,
    finalHeight: Double,
    prefs: WindowPreferenceEntity
) {
    stage.width = finalWidth
    stage.height = finalHeight

    // Either coordinate at -1.0 means no position was saved; both must differ from -1.0 for the
    // saved position to be restored.
    if (prefs.posX != -1.0 && prefs.posY != -1.0) {
        // есть сохранённая позиция
        stage.x = prefs.posX
        stage.y = prefs.posY
    } else {
        // позиция не сохранена — центрируем
        stage.centerOnScreen()
    }
}

/*
 * Applies the final size to the stage, then moves it to the saved preference position or centers
 * it.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.rda.entities.WindowPreferenceEntity
import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage

fun placeStage(
    stage: FileManagerStage,
    finalWidth: Double,
    finalHeight: Double,
    windowPreference: WindowPreferenceEntity
) {
    stage.width = finalWidth
    stage.height = finalHeight
    // The saved position applies only if neither coordinate is -1.0; for example, posX 200.0 with
    // posY -1.0 still centers the stage.
    if (windowPreference.posX == -1.0 || windowPreference.posY == -1.0) centerStage(stage) else {
        stage.x = windowPreference.posX
        stage.y = windowPreference.posY
    }
}

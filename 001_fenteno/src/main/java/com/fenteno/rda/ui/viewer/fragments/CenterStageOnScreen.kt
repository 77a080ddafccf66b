/*
 * Centers the given ConnectViewerStage by delegating to its centerOnScreen.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage

fun centerStageOnScreen(stage: ConnectViewerStage) {
    stage.centerOnScreen()
}

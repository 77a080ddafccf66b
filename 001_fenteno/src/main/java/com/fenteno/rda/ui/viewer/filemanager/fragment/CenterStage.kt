/*
 * Centers a file manager stage on screen; placeStage uses it as fallback.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage

fun centerStage(stage: FileManagerStage) {
    stage.centerOnScreen()
}

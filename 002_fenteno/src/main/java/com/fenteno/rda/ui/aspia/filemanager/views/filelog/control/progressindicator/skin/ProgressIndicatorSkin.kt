/*
 * Hosts a single ProgressIndicatorCanvas and passes hover state, progress and rotation angle
 * straight through to it.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator.skin

import com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator.ProgressIndicator
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator.viewholder.ProgressIndicatorCanvas

import javafx.scene.control.SkinBase

class ProgressIndicatorSkin(control: ProgressIndicator): SkinBase<ProgressIndicator>(control) {
    private val viewHolder:ProgressIndicatorCanvas = ProgressIndicatorCanvas()

    init {
        children.addAll(viewHolder)
    }

    fun setHoverState(hoverValue: Boolean){
        viewHolder.setHoverState(hoverValue)
    }

    /**
     * Only stores the value, and it appears on the canvas at the next setProgress call.
     */
    fun setStartProgress(progress: Int){
        viewHolder.progress = progress
    }

    fun setProgress(currentRotateStartPosition: Double = 0.0) {
        viewHolder.setProgress(currentRotateStartPosition)
    }
}

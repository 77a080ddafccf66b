/*
 * Holds one ProgressIndicatorCanvas as the control's only child and forwards hover state, arc
 * length and rotation angle to it.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator.skin

import com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator.ProgressIndicator
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator.viewholder.ProgressIndicatorCanvas
import javafx.scene.control.SkinBase

class ProgressIndicatorSkin(control: ProgressIndicator) : SkinBase<ProgressIndicator>(control) {
    private val viewHolder = ProgressIndicatorCanvas()

    init {
        children.addAll(viewHolder)
    }

    fun setHoverState(hoverValue: Boolean) {
        viewHolder.setHoverState(hoverValue)
    }

    fun setStartProgress(progress: Int) {
        viewHolder.progress = progress
    }

    /**
     * Despite the name, this receives the rotation start angle in degrees from the timeline, not a
     * progress amount, and the canvas redraws on each call.
     */
    fun setProgress(currentRotateStartPosition: Double = 0.0) {
        viewHolder.setProgress(currentRotateStartPosition)
    }
}

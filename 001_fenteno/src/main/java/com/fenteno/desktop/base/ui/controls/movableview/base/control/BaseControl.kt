/*
 * Narrows the skin type to BaseMovableStageSkin, so the control can pass top-label text and the
 * window title straight to its skin.
 */
package com.fenteno.desktop.base.ui.controls.movableview.base.control

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import com.fenteno.desktop.base.ui.controls.movableview.base.skin.BaseMovableStageSkin
import javafx.stage.Stage

abstract class BaseControl(stage: Stage) : BaseMovableControl(stage) {
    abstract override val skin: BaseMovableStageSkin<*>

    fun setTopLabelText(text: String) {
        skin.setTopLabelText(text)
    }

    fun setTitleDialog(text: String) {
        skin.setTitle(text)
    }

}

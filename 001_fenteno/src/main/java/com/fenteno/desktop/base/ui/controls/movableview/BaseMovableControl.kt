/*
 * Abstract Control tied to a Stage. The skin a subclass supplies is returned as the default skin,
 * and show, destroy and locale-change calls are forwarded to it unchanged.
 */
package com.fenteno.desktop.base.ui.controls.movableview

import com.fenteno.desktop.base.ui.controls.skins.BaseMovableWindowSkin
import javafx.scene.control.Control
import javafx.scene.control.Skin
import javafx.stage.Stage

abstract class BaseMovableControl(val stage: Stage) : Control() {
    abstract val skin: BaseMovableWindowSkin<*>

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    fun show() {
        skin.show()
    }

    open fun onDestroy() {
        skin.onDestroy()
    }

    fun onLocaleChanged() {
        skin.onLocaleChanged()
    }
}

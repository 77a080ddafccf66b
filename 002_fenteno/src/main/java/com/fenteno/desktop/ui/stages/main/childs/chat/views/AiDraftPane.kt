/*
 * Shows a localized caption beside a toggle switch that starts in the off state, both placed with
 * AnchorPane offsets. Callers read the switch with getSwitchState and turn it off with
 * resetSwitch. After a language change, calling onLocaleChange reloads the caption from the same
 * key.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views

import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.tr
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane

class AiDraftPane : AnchorPane() {
    private val caption: Label
    private val toggleSwitch: ToggleSwitch

    init {
        caption = Label(tr("knowledge_base.draft_checkbox_text")).apply {
            styleClass.addAll("size-14")

            setLeftAnchor(this, 16.0)
            setTopAnchor(this, 14.0)
        }

        toggleSwitch = ToggleSwitch(false).apply {
            setRightAnchor(this, 10.0)
            setTopAnchor(this, 16.0)
        }

        styleClass.add("ai-draft-switch")
        children.setAll(caption, toggleSwitch)
    }

    fun resetSwitch() {
        toggleSwitch.setState(false)
    }

    fun getSwitchState(): Boolean {
        return toggleSwitch.getState()
    }

    fun onLocaleChange() {
        caption.text = tr("knowledge_base.draft_checkbox_text")
    }
}

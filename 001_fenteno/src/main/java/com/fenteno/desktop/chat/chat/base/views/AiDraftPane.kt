/*
 * Shows a localized caption on the left and a toggle switch on the right. Callers read the switch
 * through switchState and clear it with resetSwitch. The caption is set at construction and again
 * on each onLocaleChange call.
 */
package com.fenteno.desktop.chat.chat.base.views

import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.services.locale.ILocale
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane

class AiDraftPane(private val localeService: ILocale) : AnchorPane() {
    private val caption = Label().apply {
        this.styleClass.addAll("size-14")
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setTopAnchor(this, 14.0)
    }

    private val draftSwitch = ToggleSwitch(false).apply {
        AnchorPane.setRightAnchor(this, 10.0)
        AnchorPane.setTopAnchor(this, 16.0)
    }

    init {
        this.styleClass.add("ai-draft-switch")
        children.setAll(caption, draftSwitch)
        // This fills the caption right away, so it is not empty before the first locale change.
        onLocaleChange()
    }

    fun resetSwitch() {
        draftSwitch.state = false
    }

    val switchState: Boolean
    get() = draftSwitch.state

    fun onLocaleChange() {
        caption.text = localeService.tr("knowledge_base.draft_checkbox_text")
    }
}

/*
 * A placeholder pane that fills itself with one centered, wrapping label and refreshes the label's
 * translated text whenever the locale changes.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.placeholder

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale

import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.text.TextAlignment

class EmptyBusinessContactChatPlaceHolder: AnchorPane(), Localizable {

    private val label: Label

    init {
        label = Label().apply {
            id = "labelChatPlaceHolder"
            accessibleText = "labelChatPlaceHolder"
            alignment = Pos.CENTER
            textAlignment = TextAlignment.CENTER
            isWrapText = true
            // Zero anchors on all sides stretch the label across the whole pane, so centering
            // places the text in its middle.
            setLeftAnchor(this, 0.0)
            setRightAnchor(this, 0.0)
            setTopAnchor(this, 0.0)
            setBottomAnchor(this, 0.0)
            styleClass.addAll("placeholder-header")
        }

        // Must run after the label is assigned, or setting its text would hit an uninitialized
        // field.
        setTextToTheNeededType()
        maxHeight = 82.0
        maxWidth = 310.0
        prefWidth = 310.0

        styleClass.addAll("empty-place-holder")

        children.add(label)
    }

    override val locale: ILocale
        get() = ConnectApplication.uiComponent.locale

    /**
     * Rewrites the label text so a language switch takes effect without rebuilding the pane.
     */
    override fun onLocaleChange() {
        setTextToTheNeededType()
    }

    private fun setTextToTheNeededType() {
        label.text = tr("placeholder.empty_chat_business_contact")
    }
}

/*
 * Builds a settings tab tile tied to one SettingsType, with an icon above a title, whose look
 * follows an active flag. The flag sets the active pseudo-class on the tile and the title and
 * picks the icon variant. A hover listener keeps the hover pseudo-class off while the tile is
 * active. changeState updates all of these together, and onDestroy detaches the listener.
 */
package com.fenteno.rda.ui.aspia.setting.views

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import javafx.beans.value.ChangeListener
import javafx.css.PseudoClass
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane

class MenuItems(
    isActive: Boolean, private val iconStr: String, private val titleStr: String, val settingsType: SettingsType
) :
    StackPane() {
    var isActive = isActive
        /**
         * Changed only through changeState, so the pseudo-classes and the icon stay consistent
         * with it.
         */
        private set
    private val pseudoClassActive = PseudoClass.getPseudoClass("active")
    private val pseudoClassHover = PseudoClass.getPseudoClass("hover")
    val icon = IconButton().also {
        it.prefWidth = 36.0
        it.prefHeight = 36.0
        // The icon key is iconStr plus a state suffix: "x" becomes "x-on" when active and "x-off"
        // otherwise.
        it.icon = Icons[iconStr + if (isActive) "-on" else "-off"]
        setAlignment(it, Pos.TOP_CENTER)
        setMargin(it, Insets(10.0, 0.0, 0.0, 0.0))
    }
    val title = Label().also {
        it.styleClass.addAll("medium", "tabs-color-text")
        it.text = titleStr
        setAlignment(it, Pos.BOTTOM_CENTER)
        setMargin(it, Insets(0.0, 0.0, 10.0, 0.0))
    }
    // An active item never shows the hover state
    private var hoverListener: ChangeListener<Boolean>? = ChangeListener { _, _, _ ->
        if (this.isActive) this.pseudoClassStateChanged(pseudoClassHover, false)
    }

    init {
        this.styleClass.addAll("background-tabs", "content-rounded-8")
        prefHeight = 74.0
        prefWidth = 169.0
        maxWidth = 169.0
        this.pseudoClassStateChanged(pseudoClassActive, this.isActive)
        title.pseudoClassStateChanged(pseudoClassActive, this.isActive)
        this.children.addAll(icon, title)
        hoverProperty().addListener(hoverListener)
    }

    fun changeState(value: Boolean) {
        // Repeating the current state does nothing.
        if (value == isActive) return
        isActive = value
        this.pseudoClassStateChanged(pseudoClassActive, isActive)
        // Also cleared here, since the hover listener runs only when hover changes and the pointer
        // may already be over the tile.
        if (isActive) this.pseudoClassStateChanged(pseudoClassHover, false)
        icon.icon = Icons[iconStr + if (isActive) "-on" else "-off"]
        title.pseudoClassStateChanged(pseudoClassActive, isActive)
    }

    fun onDestroy() {
        hoverProperty().removeListener(hoverListener)
        // After this, an active tile no longer suppresses hover styling.
        hoverListener = null
    }

}

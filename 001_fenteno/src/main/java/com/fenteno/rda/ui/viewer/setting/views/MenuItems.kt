/*
 * A fixed-size settings menu tile that stacks an icon over a title and switches between an active
 * and an inactive look. The active state sets the "active" pseudo-class on both the tile and its
 * title, and it picks the "-on" or "-off" icon variant. changeState keeps these in step, and a
 * hover listener suppresses hover styling while the tile is active. onDestroy detaches that
 * listener.
 */
package com.fenteno.rda.ui.viewer.setting.views

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.settings.SettingsType
import javafx.beans.value.ChangeListener
import javafx.css.PseudoClass
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane

class MenuItems(private var isActive: Boolean, private val iconStr: String, val settingsType: SettingsType) :
    StackPane() {
    private val pseudoClassActive = PseudoClass.getPseudoClass("active")
    private val pseudoClassHover = PseudoClass.getPseudoClass("hover")
    val icon = IconButton().apply {
        prefWidth = 36.0
        prefHeight = 36.0
        // For an iconStr of "gear" on an active tile, this loads "gear-on".
        icon = Icons.get(iconStr + if (isActive) "-on" else "-off")
        setAlignment(this, Pos.TOP_CENTER)
        setMargin(this, Insets(10.0, 0.0, 0.0, 0.0))
    }
    val title: Label = Label().apply {
        styleClass.addAll("medium", "tabs-color-text")
        setAlignment(this, Pos.BOTTOM_CENTER)
        setMargin(this, Insets(0.0, 0.0, 10.0, 0.0))
    }
    /**
     * Runs on every hover change. While the tile is active it clears the hover pseudo-class, so an
     * active tile never keeps hover styling.
     */
    private var hoverListener: ChangeListener<Boolean>? = ChangeListener { _, _, _ ->
        if (isActive) {
            this.pseudoClassStateChanged(pseudoClassHover, false)
        }
    }

    init {
        styleClass.addAll("background-tabs", "content-rounded-8")
        prefHeight = 74.0
        prefWidth = 169.0
        maxWidth = 169.0
        pseudoClassStateChanged(pseudoClassActive, isActive)
        title.pseudoClassStateChanged(pseudoClassActive, isActive)
        children.addAll(icon, title)
        hoverProperty().addListener(hoverListener)
    }

    fun changeState(value: Boolean) {
        // Repeating the current state is a no-op, so no icon is reloaded.
        if (value == isActive) return
        isActive = value
        this.pseudoClassStateChanged(pseudoClassActive, isActive)
        // Clears any hover styling left over from before activation, since the listener only fires
        // on the next hover change.
        if (isActive) {
            this.pseudoClassStateChanged(pseudoClassHover, false)
        }
        icon.icon = Icons.get(iconStr + if (isActive) "-on" else "-off")
        title.pseudoClassStateChanged(pseudoClassActive, isActive)
    }

    fun isActive(): Boolean {
        return isActive
    }

    fun onDestroy() {
        hoverProperty().removeListener(hoverListener)
        hoverListener = null
    }
}

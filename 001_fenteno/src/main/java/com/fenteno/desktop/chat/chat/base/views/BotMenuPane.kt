/*
 * Builds a scrollable grid of buttons from rows of strings and animates its preferred height open
 * and closed whenever isBotMenuVisible changes. setNewBotMenu rebuilds the buttons only when the
 * rows differ from the stored ones. It then measures the VBox and may animate to the new height.
 * Clicking a non-blank button passes its text to onCLick. currentAnimation is set only by
 * hideBotMenu, and it is cleared when that hide finishes or by setDefaultHeight. botMenuPrefHeight
 * records the height the next hide starts from.
 */
package com.fenteno.desktop.chat.chat.base.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.buttons.SolidButton
import com.fenteno.desktop.utils.prefHeightAnimation
import com.fenteno.desktop.style.Colors
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.ScrollPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color

internal class BotMenuPane(
    private var onCLick: ((String) -> Unit)?
) : ScrollPane() {
    private val vBox = VBox().apply {
        spacing = 8.0
        isFillWidth = true
        padding = Insets(10.0)
    }

    /**
     * The listener in init turns each change of this property into a show or hide animation.
     */
    private val isBotMenuVisibleProperty = SimpleBooleanProperty(false)

    /**
     * These are the last applied rows, compared with list equality so that an identical menu is
     * not rebuilt.
     */
    private var botMenu = arrayListOf<List<String>>()
    /**
     * This is refreshed when a show or resize finishes, and it drops to MIN_BOT_MENU_HEIGHT after
     * a hide.
     */
    private var botMenuPrefHeight = DEFAULT_BOT_MENU_HEIGHT

    private var currentAnimation: Animator? = null

    companion object {
        const val DEFAULT_BOT_MENU_HEIGHT = 62.0

        const val MIN_BOT_MENU_HEIGHT = 0.0
        const val MAX_BOT_MENU_HEIGHT = 350.0
        private const val DEFAULT_ANIMATION_DURATION = 400.0
    }

    init {
        createDefaultSkin()

        isFitToHeight = true
        isFitToWidth = true

        content = vBox

        // The pane starts collapsed at 0 and never grows past 350; taller content scrolls inside
        // it.
        minHeight = MIN_BOT_MENU_HEIGHT
        prefHeight = MIN_BOT_MENU_HEIGHT
        maxHeight = MAX_BOT_MENU_HEIGHT

        isBotMenuVisibleProperty().addListener { _, _, newValue ->
            if (newValue) showBotMenu()
            else hideBotMenu()
        }
    }

    var isBotMenuVisible: Boolean
        get() = isBotMenuVisibleProperty().value
        set(value) {
            isBotMenuVisibleProperty.set(value)
        }

    private fun isBotMenuVisibleProperty(): ObservableValue<Boolean> = isBotMenuVisibleProperty

    private fun showBotMenu() {
        // This measures the content at its current width, so a hide that follows starts from the
        // real height.
        botMenuPrefHeight = vBox.prefHeight(vBox.width)
        // If a hide is still held, the show is built unplayed and chained to run after it;
        // otherwise it starts now.
        currentAnimation?.playOnFinished(inPrefHeightAnimation(false)) ?: inPrefHeightAnimation(true)
    }

    private fun hideBotMenu() {
        currentAnimation = prefHeightAnimation(
            true,
            botMenuPrefHeight,
            MIN_BOT_MENU_HEIGHT,
            DEFAULT_ANIMATION_DURATION
        ) {
            botMenuPrefHeight = MIN_BOT_MENU_HEIGHT
            // Clearing this lets later shows play at once and lets createBotMenu animate resizes
            // again.
            currentAnimation = null
        }
    }

    private fun inPrefHeightAnimation(needPlay: Boolean): Animator {
        return prefHeightAnimation(
            needPlay,
            MIN_BOT_MENU_HEIGHT,
            vBox.prefHeight(vBox.width),
            DEFAULT_ANIMATION_DURATION
        ) {
            // The height is read again at the end, because the content may have changed while the
            // animation ran.
            botMenuPrefHeight = vBox.prefHeight(vBox.width)
        }
    }

    fun setNewBotMenu(newBotMenu: ArrayList<List<String>>) {
        if (!isSameBotMenu(newBotMenu)) {
            botMenu = newBotMenu
            createBotMenu(newBotMenu)
        }
    }

    private fun createBotMenu(botMenu: ArrayList<List<String>>) {
        // The menu is rebuilt from scratch; empty rows add no HBox.
        vBox.children.clear()

        for (row in botMenu) {
            if (row.isNotEmpty()) {
                val box = HBox()
                box.spacing = 8.0
                box.isFillHeight = true
                for (col in row) {
                    box.children.add(createSolidButton(col))
                }
                vBox.children.add(box)
            }
        }

        // This forces a layout pass, so the preferred height below is measured from the newly
        // added buttons.
        if (vBox.isNeedsLayout) {
            vBox.layout()
        }

        val vBoxPrefHeight = vBox.prefHeight(vBox.width)
        if (this.prefHeight != vBoxPrefHeight) {
            // If a show or hide is still held in currentAnimation, or the menu is hidden, the
            // resize to the new content is skipped.
            if (currentAnimation == null && isBotMenuVisible) {
                prefHeightAnimation(
                    true,
                    this.prefHeight,
                    vBoxPrefHeight,
                    DEFAULT_ANIMATION_DURATION
                ) {
                    botMenuPrefHeight = vBoxPrefHeight
                }
            }
        }
        else {
            // The height already matches, so only the recorded height is synced.
            botMenuPrefHeight = vBoxPrefHeight
        }
    }

    private fun createSolidButton(text: String): SolidButton {
        var textColor = Colors.WHITE
        var backgroundColor = Colors.GREY_80
        var hoverButtonColor = Colors.GREY_60

        // Blank text gives a fully transparent button that still takes its growing share of the
        // row width.
        if (text.isBlank()) {
            textColor = Colors.TRANSPARENT
            backgroundColor = Colors.TRANSPARENT
            hoverButtonColor = Colors.TRANSPARENT
        }

        return SolidButton(
            text,
            FontUtils.getFont(FontUtils.Style.REGULAR, 16.0),
            textColor
        ).apply {
            this.padding = Insets(10.0)
            this.regularColor = backgroundColor
            this.borderRadius = 12.0
            this.hoverColor = hoverButtonColor
            activateState(*arrayOf(State.TEXT_HALIGN_CENTER, State.CLIPPING_TEXT))
            HBox.setHgrow(this, Priority.ALWAYS)
            // Blank cells are invisible spacers and ignore clicks
            this.onMouseClicked = EventHandler { if (text.isNotBlank()) onCLick?.invoke(text) }
        }
    }

    fun isSameBotMenu(newBotMenu: ArrayList<List<String>>): Boolean {
        return botMenu == newBotMenu
    }

    /**
     * This resets the recorded height to 62 and forgets any held hide, so the next show plays at
     * once.
     */
    fun setDefaultHeight() {
        botMenuPrefHeight = DEFAULT_BOT_MENU_HEIGHT
        currentAnimation = null
    }

    fun onDestroy() {
        // Once this is null, button clicks no longer reach any callback.
        onCLick = null
        onMouseClicked = null
    }
}

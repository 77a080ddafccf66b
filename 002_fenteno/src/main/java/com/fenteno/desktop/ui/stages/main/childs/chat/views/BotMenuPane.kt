/*
 * Shows rows of buttons, built from a list of string lists, inside a scroll pane and animates its
 * preferred height when shown or hidden. setBotMenuVisible sets a boolean property, and its
 * listener runs showBotMenu or hideBotMenu. setNewBotMenu rebuilds the rows only when the menu has
 * changed. botMenuPrefHeight remembers the height to collapse from, and currentAnimation holds a
 * running hide animation so that a show can be chained after it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.animator.Animator
import com.fenteno.desktop.ui.custom.controls.buttons.SolidButton
import com.fenteno.desktop.utils.prefHeightAnimation
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Insets
import javafx.scene.control.ScrollPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class BotMenuPane(
    private var onCLick: ((String) -> Unit)?
) : ScrollPane() {
    private val vBox = VBox().apply {
        spacing = 8.0
        isFillWidth = true
        padding = Insets(10.0)
    }

    private val isBotMenuVisibleProperty = SimpleBooleanProperty(false)

    /**
     * This is the last menu applied; setNewBotMenu compares against it to skip rebuilds.
     */
    private var botMenu = ArrayList<List<String>>()

    /**
     * Only hideBotMenu sets this. It is cleared when that animation finishes or when
     * setDefaultHeight is called.
     */
    private var currentAnimation: Animator? = null

    /**
     * This starts at 62 even though prefHeight starts at 0, so a hide before any show animates
     * down from 62.
     */
    private var botMenuPrefHeight = DEFAULT_BOT_MENU_HEIGHT

    init {
        createDefaultSkin()

        // Устанавливаем начальные параметры
        isFitToHeight = true
        isFitToWidth = true
        content = vBox
        minHeight = MIN_BOT_MENU_HEIGHT
        prefHeight = MIN_BOT_MENU_HEIGHT
        maxHeight = MAX_BOT_MENU_HEIGHT

        // A change listener fires only when the value actually changes, so setting the same
        // visibility twice does not replay an animation.
        isBotMenuVisibleProperty().addListener { _, _, newValue ->
            if (newValue) {
                showBotMenu()
            } else {
                hideBotMenu()
            }
        }
    }

    // Проверка на видимость
    fun isBotMenuVisible(): Boolean {
        return isBotMenuVisibleProperty().value
    }

    // Установка видимости
    fun setBotMenuVisible(value: Boolean) {
        isBotMenuVisibleProperty.set(value)
    }

    // Объект отслеживания видимости
    private fun isBotMenuVisibleProperty(): ObservableValue<Boolean> {
        return isBotMenuVisibleProperty
    }

    // Показываем панель
    private fun showBotMenu() {
        botMenuPrefHeight = vBox.prefHeight(vBox.width)
        // If a hide is still running, the show animation is built unplayed and passed to that
        // hide's playOnFinished. Otherwise it is built and played at once.
        currentAnimation?.playOnFinished(inPrefHeightAnimation(false)) ?: inPrefHeightAnimation(true)
    }

    // Скрываем панель
    private fun hideBotMenu() {
        // Collapses from the remembered height to 0 over 400. Clearing currentAnimation at the end
        // lets the next show play immediately.
        currentAnimation = prefHeightAnimation(
            node = this,
            needPlay = true,
            startValue = botMenuPrefHeight,
            endValue = MIN_BOT_MENU_HEIGHT,
            duration = DEFAULT_ANIMATION_DURATION,
            onFinished = {
                botMenuPrefHeight = MIN_BOT_MENU_HEIGHT
                currentAnimation = null
            }
        )
    }

    // Анимация
    private fun inPrefHeightAnimation(needPlay: Boolean): Animator {
        // The show animation is never stored in currentAnimation, so a hide during a show starts
        // from botMenuPrefHeight.
        return prefHeightAnimation(
            node = this,
            needPlay = needPlay,
            startValue = MIN_BOT_MENU_HEIGHT,
            endValue = vBox.prefHeight(vBox.width),
            duration = DEFAULT_ANIMATION_DURATION,
            onFinished = {
                botMenuPrefHeight = vBox.prefHeight(vBox.width)
            }
        )
    }

    // Устанавливаем новые кнопки
    fun setNewBotMenu(newBotMenu: ArrayList<List<String>>) {
        // List equality is checked element by element, so the same texts in the same rows skip the
        // rebuild.
        if (!isSameBotMenu(newBotMenu)) {
            this.botMenu = newBotMenu
            createBotMenu(newBotMenu)
        }
    }

    // Создаем кнопки
    private fun createBotMenu(botMenu: ArrayList<List<String>>) {
        vBox.children.clear()

        botMenu.forEach { buttons ->
            if (buttons.isNotEmpty()) {
                val hBox = HBox().apply {
                    spacing = 8.0
                    isFillHeight = true

                    buttons.forEach { textButton ->
                        children.add(createSolidButton(textButton))
                    }
                }

                vBox.children.add(hBox)
            }
        }

        // The layout runs before measuring, so the height read below reflects the new rows.
        if (vBox.isNeedsLayout) {
            vBox.layout()
        }

        val vBoxPrefHeight = vBox.prefHeight(vBox.width)

        // The height animates only when the menu is visible and no hide is running. When it is
        // hidden, showBotMenu measures again anyway.
        if (prefHeight != vBoxPrefHeight) {
            if (currentAnimation === null && isBotMenuVisible()) {
                prefHeightAnimation(this, true, prefHeight, vBoxPrefHeight, DEFAULT_ANIMATION_DURATION, onFinished = {
                    botMenuPrefHeight = vBoxPrefHeight
                })
            }
        } else {
            botMenuPrefHeight = vBoxPrefHeight
        }
    }

    private fun createSolidButton(text: String): SolidButton {
        var textColor = Colors.WHITE
        var backgroundColor = Colors.GREY_80
        var hoverButtonColor = Colors.GREY_60
        var isClickable = true

        // A blank label gives a transparent, unclickable button that still takes up a share of the
        // row's width.
        if (text.isBlank()) {
            textColor = Colors.TRANSPARENT
            backgroundColor = Colors.TRANSPARENT
            hoverButtonColor = Colors.TRANSPARENT

            isClickable = false
        }

        return SolidButton(text, FontUtils.getFont(FontUtils.Style.REGULAR, 16.0), textColor).apply {
            padding = Insets(10.0)
            setRegularColor(backgroundColor)
            setBorderRadius(12.0)
            setHoverColor(hoverButtonColor)

            activateState(State.TEXT_HALIGN_CENTER, State.CLIPPING_TEXT)

            HBox.setHgrow(this, Priority.ALWAYS)

            // isClickable is captured when the button is built.
            setOnMouseClicked { if (isClickable) onCLick?.invoke((text)) }
        }
    }

    fun isSameBotMenu(newBotMenu: ArrayList<List<String>>): Boolean {
        return botMenu == newBotMenu
    }

    /**
     * Forgets any running hide animation without stopping it, so the next show plays immediately.
     */
    fun setDefaultHeight() {
        botMenuPrefHeight = DEFAULT_BOT_MENU_HEIGHT
        currentAnimation = null
    }

    fun onDestroy() {
        onCLick = null
        onMouseClicked = null
    }

    companion object {
        const val DEFAULT_BOT_MENU_HEIGHT = 62.0
        const val MIN_BOT_MENU_HEIGHT = 0.0
        /**
         * Menus taller than 350 scroll instead of growing further.
         */
        const val MAX_BOT_MENU_HEIGHT = 350.0

        private const val DEFAULT_ANIMATION_DURATION = 400.0
    }
}

/*
 * A rounded chip under a message for one reaction. It shows a fixed-size icon region painted with
 * the model's background, then either the number of reacting users or their avatars. The chip
 * starts with only the icon. updateReactions adds the count text or the avatar place, sizes the
 * chip through getChipWidth and sets matching padding and spacing. A clip rectangle bound to the
 * chip's size rounds the corners. A listener can recolor the chip and avatar circles, and
 * unbindListeners releases both bindings.
 */
package com.fenteno.desktop.chat.ui.components.controls.reactions

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.core.models.ChatReactionViewModel

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.HBox
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import javafx.scene.text.TextBoundsType

import kotlin.math.round

/**
 * Класс для создания реакции под сообщением
 * @property model - пара(фон, список реакций пользователей)
 * @property isShowNumbers - показывать количество реакций или аватарки пользователей
 */
class ReactionChip(
    var model: Pair<Background, List<ChatReactionViewModel>>,
    var isShowNumbers: Boolean
): HBox() {

    // view для иконки
    private val reactionIcon = Region().apply {
        minHeight = DEFAULT_REACTION_ICON_SIZE
        maxHeight = DEFAULT_REACTION_ICON_SIZE
        prefHeight = DEFAULT_REACTION_ICON_SIZE
        minWidth = DEFAULT_REACTION_ICON_SIZE
        prefWidth = DEFAULT_REACTION_ICON_SIZE
        maxWidth = DEFAULT_REACTION_ICON_SIZE
        alignment = Pos.CENTER_LEFT
        background = model.first
    }

    // view для текста с колчеством реакций
    private val reactionCount = Text().apply {
        boundsType = TextBoundsType.LOGICAL_VERTICAL_CENTER
        text = model.second.size.toString()
        font = FontUtils.getFont(FontUtils.Style.REGULAR, DEFAULT_REACTION_TEXT_SIZE)
        // Reads the first reaction, so the model list must not be empty or this throws
        // NoSuchElementException; updateReactions has the same rule.
        fill = model.second.first().textColor.second
        alignment = Pos.CENTER
    }

    // место с аватарками пользователей
    private var reactionAvatarPlace = ReactionsAvatarPlace().apply {
        alignment = Pos.CENTER
    }

    /**
     * An arc equal to the 24.0 chip height gives corner radius 12, half the height, so both ends
     * are fully round.
     */
    private val clipRoundedCorners = Rectangle().apply {
        arcWidth = DEFAULT_CHIP_HEIGHT
        arcHeight = DEFAULT_CHIP_HEIGHT
    }

    // для динамического отслеживания цвета фона
    var backgroundColorProperty: SimpleObjectProperty<Color>? = null
    var backgroundColorListener: ChangeListener<Color>? = null

    init {

        minHeight = DEFAULT_CHIP_HEIGHT
        maxHeight = DEFAULT_CHIP_HEIGHT
        prefHeight = DEFAULT_CHIP_HEIGHT

        clip = clipRoundedCorners

        // Numbers-mode spacing is only the starting value; updateReactions sets the spacing for
        // the mode actually chosen.
        spacing = DEFAULT_SPACING_WITH_NUMBERS

        // Only the icon is added here; the count or avatars appear after the first updateReactions
        // call.
        children.add(reactionIcon)

        bindListeners()
    }

    // При привязке и отвязвке слушателей убедиться, что они есть в варианте не аватарок и не текса
    private fun bindListeners() {
        // Binding keeps the clip the same size as the chip as it resizes; unbindListeners releases
        // these bindings.
        clipRoundedCorners.widthProperty().bind(widthProperty())
        clipRoundedCorners.heightProperty().bind(heightProperty())
        backgroundColorProperty?.addListener(backgroundColorListener)
    }

    fun unbindListeners() {
        clipRoundedCorners.widthProperty().unbind()
        clipRoundedCorners.heightProperty().unbind()
        backgroundColorProperty?.removeListener(backgroundColorListener)
        backgroundColorListener = null
        backgroundColorProperty = null
    }

    // Расчитать нужную ширину чипы в зависимости режима показа реакций
    // Размер иконки, текса и отступы
    fun getChipWidth(): Double {
        // Numbers mode with count "3" and a text width of 8.3: round(8 + 18 + 3 + 8.3 + 7) =
        // round(44.3) = 44. Avatar mode gives round(33 + avatarPlaceWidth).
        val chipContentWidth = if(isShowNumbers) {
            DEFAULT_SPACING_WITH_NUMBERS /* spacing */ +
                    computeTextWidth(
                        FontUtils.getFont(FontUtils.Style.REGULAR, DEFAULT_REACTION_TEXT_SIZE),
                        reactionCount.text,
                        0.0
                    ) /* text */ +
                    DEFAULT_CHIP_WITH_NUMBERS_RIGHT_PADDING /* padding */

        } else {
            DEFAULT_SPACING_WITH_AVATARS /* spacing */ +
                    reactionAvatarPlace.avatarPlaceWidth /* users avatar place*/ +
                    DEFAULT_CHIP_WITH_AVATARS_RIGHT_PADDING /* padding */
        }

        // Rounds to a whole pixel so the min, pref and max widths set from it agree.
        return round(DEFAULT_CHIP_LEFT_PADDING /* padding */ + DEFAULT_REACTION_ICON_SIZE /* icon */ + chipContentWidth)
    }

    /**  Изменить модель и отобразить аватарки пользоваелей или количество лайков */
    fun updateReactions(newModels: List<ChatReactionViewModel>, isShowNumbers: Boolean) {
        this.isShowNumbers = isShowNumbers
        // Keeps the existing background and replaces only the reaction list.
        model = model.first to newModels
        if(isShowNumbers) {
            // Each node is removed before the other is added, and the contains checks stop a node
            // from being added twice, which JavaFX rejects.
            children.remove(reactionAvatarPlace)
            reactionCount.apply {
                text = model.second.size.toString()
                font = FontUtils.getFont(FontUtils.Style.REGULAR, DEFAULT_REACTION_TEXT_SIZE)
                fill = newModels.first().textColor.second
            }
            if(!children.contains(reactionCount)) children.add(reactionCount)
        } else {
            children.remove(reactionCount)
            reactionAvatarPlace.updateAvatars(newModels)
            if(!children.contains(reactionAvatarPlace)) children.add(reactionAvatarPlace)
        }
        // This must run after the text and avatars are updated, because getChipWidth reads them.
        // Setting min, pref and max to the same value stops the parent from stretching or
        // shrinking the chip.
        val chipWidth = getChipWidth()
        minWidth = chipWidth
        prefWidth = chipWidth
        maxWidth = chipWidth
        if(isShowNumbers) {
            spacing = DEFAULT_SPACING_WITH_NUMBERS
            // Insets take top, right, bottom, left. The right and left values match the padding
            // terms summed in getChipWidth.
            padding = Insets(
                0.0,DEFAULT_CHIP_WITH_NUMBERS_RIGHT_PADDING,
                0.0, DEFAULT_CHIP_LEFT_PADDING)
        } else {
            spacing = DEFAULT_SPACING_WITH_AVATARS
            padding = Insets(
                0.0,DEFAULT_CHIP_WITH_AVATARS_RIGHT_PADDING,
                0.0, DEFAULT_CHIP_LEFT_PADDING)
        }
    }

    // Листенер для цвета фона
    fun createBackgroundColorListener() {
        // Replaces the whole chip background with a plain fill of the new color. A null new value
        // throws at the !! below.
        backgroundColorListener = ChangeListener<Color> { _, _, newValue ->
            background = Background(BackgroundFill(newValue, null, null))
            reactionAvatarPlace.changeCircleColor(newValue!!)
        }
    }

    /**
     * Layout sizes used both to build the chip and in the getChipWidth sum, so changing one
     * changes the computed width.
     */
    companion object {
        const val DEFAULT_CHIP_HEIGHT = 24.0
        const val DEFAULT_CHIP_WITH_NUMBERS_RIGHT_PADDING = 7.0
        const val DEFAULT_CHIP_WITH_AVATARS_RIGHT_PADDING = 3.0
        const val DEFAULT_CHIP_LEFT_PADDING = 8.0
        const val DEFAULT_REACTION_ICON_SIZE = 18.0
        const val DEFAULT_REACTION_TEXT_SIZE = 14.0
        const val DEFAULT_SPACING_WITH_NUMBERS = 3.0
        const val DEFAULT_SPACING_WITH_AVATARS = 4.0
    }
}

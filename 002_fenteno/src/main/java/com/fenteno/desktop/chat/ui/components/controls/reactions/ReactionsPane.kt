/*
 * Lays out one reaction chip per map entry, wrapping chips into rows that fit a given width, and
 * animates the background colour of flagged chips. buildReactionView reuses existing chips by
 * matching the reactionValue of each list's first item, creates chips for new reactions and
 * removes chips whose reaction is gone. Each call resets chipsWidth, rowsWidth and rowCount, which
 * callers then read. The pane ignores the mouse, so hits are found by scene coordinates.
 * unbindListeners stops the timelines and detaches chip listeners.
 */
package com.fenteno.desktop.chat.ui.components.controls.reactions

import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.stopFX
import com.fenteno.desktop.chat.core.models.ChatReactionViewModel
import javafx.animation.Animation
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.Pane
import javafx.util.Duration

/**
 * Панель реакций на сообщение
 */
class ReactionsPane : Pane() {

    companion object {
        const val DEFAULT_ROW_HEIGHT = 24.0
        const val DEFAULT_CHIPS_SPACE = 8.0
        const val MAX_AVATARS_IN_CHIP = 3
        const val MAX_CHIP_WITHOUT_NUMBERS = 3
        const val CHIP_ANIMATION_DURATION = 150.0
    }

    /**
     * Width of all chips as if in a single row: each chip plus DEFAULT_CHIPS_SPACE after every
     * chip except the last; also used as the pane's fixed width.
     */
    private var chipsWidth = 0.0
    /**
     * Width of each laid-out row, one entry per row, rebuilt on every buildReactionView call.
     */
    var rowsWidth = arrayListOf<Double>()
    /**
     * One timeline per animated slot, for the first and second flagged reactions; set to null when
     * its animation finishes and recreated lazily on the next build.
     */
    private var firstChipTimeLine: Timeline? = Timeline()
    private var secondChipTimeLine: Timeline? = Timeline()
    var rowCount = 1

    init {
        // Clicks pass through the pane; callers use getReactionByMouseEvent to find the chip under
        // a point.
        isMouseTransparent = true
    }

    /**
     * Обновление списка реакций
     * @param maxAvailableWidth доступная ширина для расположения реакций
     * @param reactionsList список реакций
     */
    fun buildReactionView(
        maxAvailableWidth: Double,
        reactionsList: Map<String, Pair<Boolean, List<ChatReactionViewModel>>>
    ) {
        chipsWidth = 0.0
        rowsWidth.clear()
        // Counts are shown on every chip when there are more than 3 reactions or any reaction has
        // more than 3 users, e.g. 2 reactions where one has 4 users gives true.
        val isShowNumbers = reactionsList.size > MAX_CHIP_WITHOUT_NUMBERS ||
                reactionsList.filter { it.value.second.size > MAX_AVATARS_IN_CHIP }.isNotEmpty()
        // Taken before children change, so chips removed and re-added below are still matched;
        // calling first() requires every reaction list to be non-empty.
        val childrens = children.filterIsInstance<ReactionChip>()
        // Чипы, реакций которых больше нет в списке
        val toRemove = childrens.filter { chip ->
            reactionsList.values.firstOrNull {
                it.second.first().reactionValue == chip.model.second.first().reactionValue
            } == null
        }
        var rowIndex = 0
        var columnIndex = 0
        var currentRowChipsWidth = 0.0
        reactionsList.values.forEachIndexed { chipIndex, newReaction ->
            var isChipFound = false
            (
                    childrens.firstOrNull {
                        (it.model.second.first().reactionValue == newReaction.second.first().reactionValue).also {
                            // Records whether the chip came from the existing children; otherwise
                            // a new chip is built from the first item's image.
                            isChipFound = it
                        }
                    } ?: newReaction.second.firstOrNull()?.let { reaction -> ReactionChip(reaction.reactionImage to newReaction.second, isShowNumbers) }
                    )?.also { chip ->
                if (isChipFound) children.remove(chip)
                chip.updateReactions(newReaction.second, isShowNumbers)
                val currentChipWidth = chip.getChipWidth()
                val currentChipWidthWithSpace =
                    currentChipWidth + if (chipIndex != reactionsList.values.size - 1) DEFAULT_CHIPS_SPACE else 0.0
                // Wrap test: the spacing is added even for a row's first chip. With
                // maxAvailableWidth 100, a row at 60 and a 40-wide chip, 60+40+8=108 > 100, so the
                // chip starts a new row.
                if (currentRowChipsWidth + currentChipWidth + DEFAULT_CHIPS_SPACE > maxAvailableWidth) {
                    rowIndex++
                    columnIndex = 0
                    // The finished row's width is saved before the new row starts with this chip's
                    // width.
                    rowsWidth.add(currentRowChipsWidth)
                    currentRowChipsWidth = currentChipWidth
                } else {
                    // A gap goes before every chip except the first one overall.
                    currentRowChipsWidth += currentChipWidth + if (chipIndex == 0) 0.0 else DEFAULT_CHIPS_SPACE
                }
                chipsWidth += currentChipWidthWithSpace
                // The last row is only recorded after the last chip.
                if (chipIndex == reactionsList.values.size - 1) rowsWidth.add(currentRowChipsWidth)
                // Reactions not flagged for animation get the second colour of bodyColor straight
                // away.
                if (!newReaction.first) {
                    chip.background = Background(
                        BackgroundFill(
                            newReaction.second.firstOrNull()?.bodyColor?.second,
                            null,
                            null
                        )
                    ) // Фон без анимации
                }
                // currentRowChipsWidth already includes this chip, so subtracting its width gives
                // its left edge, e.g. row 38+30=68 gives x=38.
                chip.layoutX = currentRowChipsWidth - currentChipWidth
                // Rows are 24 high with an 8 gap: row 2 gives 2*24+2*8=64.
                chip.layoutY =
                    (rowIndex * DEFAULT_ROW_HEIGHT + if (rowIndex == 0) 0.0 else rowIndex * DEFAULT_CHIPS_SPACE)
                // Existing chips were removed above, so re-adding keeps child order equal to map
                // order.
                children.add(chip)
                minWidth = chipsWidth
                prefWidth = chipsWidth
                maxWidth = chipsWidth
                columnIndex++
            }
        }
        if (rowIndex == 1 && rowsWidth.isEmpty()) {
            rowsWidth.add(currentRowChipsWidth)
        }
        rowCount = rowIndex + 1
        // Chips whose reaction disappeared release their listeners before leaving the pane.
        toRemove.forEach(ReactionChip::unbindListeners)
        children.removeAll(toRemove)
        // Only flagged entries are animated; the third and later flagged entries get no timeline
        // and no background here.
        reactionsList.entries.filter { it.value.first }.forEachIndexed { index, animatedReaction ->
            (when (index) {
                0 -> firstChipTimeLine ?: Timeline().also { firstChipTimeLine = it }
                1 -> secondChipTimeLine ?: Timeline().also { secondChipTimeLine = it }
                else -> null
            }
                    )?.let { timeLine ->
                if (timeLine.status != Animation.Status.RUNNING) {
                    children.filterIsInstance<ReactionChip>().firstOrNull {
                        it.model.second.first().reactionValue == animatedReaction.value.second.first().reactionValue
                    }?.also { chip ->
                        animatedReaction.value.second.firstOrNull()?.bodyColor?.let { bodyColor ->
                            chip.createBackgroundColorListener()
                            chip.backgroundColorProperty = SimpleObjectProperty()
                            // Removing before adding keeps exactly one registration of the
                            // listener on the fresh property.
                            chip.backgroundColorProperty?.removeListener(chip.backgroundColorListener)
                            chip.backgroundColorProperty?.addListener(chip.backgroundColorListener)
                            // Fades from the first bodyColor colour to the second over 150 ms.
                            timeLine.keyFrames.addAll(
                                KeyFrame(Duration.ZERO, KeyValue(chip.backgroundColorProperty, bodyColor.first)),
                                KeyFrame(
                                    Duration.millis(CHIP_ANIMATION_DURATION),
                                    KeyValue(chip.backgroundColorProperty, bodyColor.second)
                                )
                            )
                            timeLine.setOnFinished {
                                // Clearing the slot lets the next build create a clean timeline
                                // instead of adding more key frames to this one.
                                if (index == 0) firstChipTimeLine = null else secondChipTimeLine = null
                                chip.backgroundColorProperty?.removeListener(chip.backgroundColorListener)
                                chip.backgroundColorProperty = null
                            }
                            timeLine.cycleCount = 1
                            timeLine.isAutoReverse = false
                            timeLine.playFX()
                        } ?: run {
                            chip.background = Background(
                                BackgroundFill(
                                    animatedReaction.value.second.first().bodyColor.second,
                                    null,
                                    null
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Установить размер панели
     * @param w ширина панели
     * @param h высота панели
     */
    fun setSize(w: Double, h: Double) {
        // Pins the size: min, pref and max are all set to the same value.
        width = w
        height = h
        minWidth = w
        prefWidth = w
        maxWidth = w
        minHeight = h
        prefHeight = h
        maxHeight = h
    }

    /**
     * Single-row width from the last buildReactionView call, not the widest row.
     */
    fun getReactionsPaneMaxWidth() = chipsWidth

    /**
     * Метод получения эмодзи-реакции на событие мыши
     * @param x координата по X в сцене
     * @param y координата по Y в сцене
     * @return код эмодзи
     */
    fun getReactionByMouseEvent(x: Double, y: Double): String? =
        children.filterIsInstance<ReactionChip>().firstOrNull {
            // Chip bounds are converted to scene space to match the scene x and y; the first chip
            // containing the point wins and its reactionValue is returned.
            it.localToScene(it.boundsInLocal).contains(x, y)
        }?.model?.second?.first()?.reactionValue

    fun unbindListeners() {
        // Both animations are stopped and dropped, then every chip detaches its own listeners;
        // call this when the pane is discarded.
        firstChipTimeLine?.stopFX()
        firstChipTimeLine = null
        secondChipTimeLine?.stopFX()
        secondChipTimeLine = null
        children.filterIsInstance<ReactionChip>().forEach(ReactionChip::unbindListeners)
    }

}

/*
 * Shows a fixed-size row with an avatar beside a title and subtitle stacked in a VBox, and treats
 * both as one IMultiLineSelectable. The title takes fieldIndex and the subtitle fieldIndex + 1, so
 * each row uses two consecutive indices. A MOUSE_CLICKED filter sends double and triple clicks to
 * whichever label's screen band holds the pointer. The press handler reports the index that
 * getSelectableFieldIndex picks from the vertical position. Selecting, clearing and dragging go to
 * both labels, and copy joins their results into one string.
 */
package com.fenteno.desktop.base.ui.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

class AvatarWithTwoSelectableLabels(
    fieldWidth: Double,
    fieldHeight: Double,
    fieldSpacing: Double,
): HBox(), IMultiLineSelectable {

    /** Отрисовка аватара */
    private val avatar = Avatar().apply {
        // The id is the same one the single-label row gives its avatar.
        id = "avatarWIthSelectableLabelAvatar"
        setMargin(this, Insets(12.0, 0.0, 0.0, 16.0))
    }

    /** Поле для заголовка ячейки */
    private val selectableTitleLabel: SelectableLabel  = SelectableLabel().apply {
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        textColor = Colors.GREY_90
        padding = Insets(0.0, 16.0, 0.0, 0.0)
        activateState(State.CLIPPING_TEXT)
        needMultiLineSelection = true
    }

    /** Поле для подзаголовка ячейки*/
    private val selectableSubtitleLabel: SelectableLabel = SelectableLabel().apply {
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        textColor = Colors.GREY_80
        padding = Insets(0.0, 16.0, 1.0, 0.0)
        activateState(State.CLIPPING_TEXT)
        needMultiLineSelection = true
    }

    /** Индекс поля для выделения текста */
    override var fieldIndex: Int = 0
        set(value) {
            selectableTitleLabel.fieldIndex = value
            selectableSubtitleLabel.fieldIndex = value + 1
            field = value
        }

    /** Идентификатор поля для выделения*/
    override var fieldTypeName: String = ""

    /** Флаг начала выделения мышью */
    protected var startSelect = false

    /** Действие на нажатие кнопки мыши */
    var doOnMousePressed: ((fieldIndex: Int, me: MouseEvent) -> Unit)? = null

    /** Обработчик событий мыши (для выделения текста двумя и тремя кликами)*/
    private var filterMouseClickEvents: EventHandler<MouseEvent> = EventHandler{ mouseEvent ->
        if (mouseEvent.button == MouseButton.PRIMARY) {
            // Both labels are compared in screen coordinates with inclusive bounds. The title is
            // tested first, so it wins where the two bands touch.
            val titleBounds = selectableTitleLabel.localToScreen(selectableTitleLabel.boundsInLocal)
            val selectableTitleLabelMinY = titleBounds.minY
            val selectableTitleLabelMaxY = titleBounds.maxY

            val subtitleBounds = selectableSubtitleLabel.localToScreen(selectableSubtitleLabel.boundsInLocal)
            val selectableSubtitleLabelMinY = subtitleBounds.minY
            val selectableSubtitleLabelMaxY = subtitleBounds.maxY

            if (selectableTitleLabelMinY <= mouseEvent.screenY && mouseEvent.screenY <= selectableTitleLabelMaxY) {
                doOnPrimaryClick(mouseEvent.x, mouseEvent.y, mouseEvent.clickCount, selectableTitleLabel)
            } else if (selectableSubtitleLabelMinY <= mouseEvent.screenY && mouseEvent.screenY <= selectableSubtitleLabelMaxY) {
                doOnPrimaryClick(mouseEvent.x, mouseEvent.y, mouseEvent.clickCount, selectableSubtitleLabel)
            }
        }
    }

    init {
        minWidth = fieldWidth
        prefWidth = fieldWidth
        maxWidth = fieldWidth
        minHeight = fieldHeight
        prefHeight = fieldHeight
        maxHeight = fieldHeight
        spacing = fieldSpacing

        this.children.addAll(
            avatar,
            VBox().apply {
                children.addAll(selectableTitleLabel, selectableSubtitleLabel)
                alignment = Pos.CENTER_LEFT
            }
        )

        onMousePressed = EventHandler { mouseEvent ->
            if (mouseEvent.pickResult.intersectedNode !is IMultiLineSelectable) {
                // The reported index depends on where the press falls vertically: title, subtitle
                // or the row's own fieldIndex.
                doOnMousePressed?.invoke(getSelectableFieldIndex(mouseEvent), mouseEvent)
                mouseEvent.consume()
            }
        }

        onMouseReleased = EventHandler {
            startSelect = false
        }

        // As a filter it runs in the capture phase, before either label can consume the click.
        addEventFilter(MouseEvent.MOUSE_CLICKED, filterMouseClickEvents)
    }

    fun setModel(id: String, title: String, subtitle: String, avatar: String) {
        this.avatar.key = id
        this.avatar.avatarLetter = title.getFirstLetterForAvatar()
        this.avatar.avatar = avatar
        selectableTitleLabel.text = title
        selectableSubtitleLabel.text = subtitle
        // The subtitle also becomes fieldTypeName, while the avatar letter comes from the title.
        this.fieldTypeName = subtitle
    }

    override fun closeContextMenu() {}

    override fun mouseDragged(x1: Double, y1: Double, startIndex: Int?, startSelectRangeOffset: Double, endSelectRangeOffset: Double) {
        // Each screen-to-local and local-to-screen round trip yields a screen point for that
        // label, and both labels get the same drag.
        val screenToLocal1 = selectableTitleLabel.screenToLocal(x1, y1)
        val localToScreen1 = selectableTitleLabel.localToScreen(screenToLocal1)
        selectableTitleLabel.mouseDragged(localToScreen1.x, localToScreen1.y, startIndex, startSelectRangeOffset, endSelectRangeOffset)
        val screenToLocal2 = selectableSubtitleLabel.screenToLocal(x1, y1)
        val localToScreen2 = selectableSubtitleLabel.localToScreen(screenToLocal2)
        selectableSubtitleLabel.mouseDragged(localToScreen2.x, localToScreen2.y, startIndex, startSelectRangeOffset, endSelectRangeOffset)
    }

    override fun getSelectRangeOffsets(): Pair<Double, Double> {
        return Pair(60.0, 12.0)
    }

    override fun getNode(): Node = this

    override fun hasSelection(): Boolean {
        // Returns true if either label has any selection.
        return selectableTitleLabel.hasSelection() || selectableSubtitleLabel.hasSelection()
    }

    override fun clearSelection() {
        selectableTitleLabel.clearSelection()
        selectableSubtitleLabel.clearSelection()
    }

    override fun copy(): String {
        // A label counts only if it has a selection. With none, both full texts are joined, so
        // "Title" and "Sub" give "Title: Sub". With both, the two parts are joined by a space.
        val titleCopyText: String = if (selectableTitleLabel.hasSelection()) selectableTitleLabel.copy() else ""
        val subTitleCopyText: String = if (selectableSubtitleLabel.hasSelection()) selectableSubtitleLabel.copy() else ""
        return when {
            titleCopyText.isEmpty() && subTitleCopyText.isEmpty() -> {
                "${selectableTitleLabel.text}: ${selectableSubtitleLabel.text}"
            }
            titleCopyText.isEmpty() -> {
                subTitleCopyText
            }
            subTitleCopyText.isEmpty() -> {
                titleCopyText
            }
            else -> {
                "$titleCopyText $subTitleCopyText"
            }
        }
    }

    override fun getSelectableFieldIndex(event: MouseEvent): Int {
        // The title band runs from the row's top to 5 below the title, and the subtitle band from
        // 4 above the subtitle to the row's bottom. For a row at 100..160 with the title ending at
        // 128 and the subtitle starting at 130, y=132 is in the title band and y=134 in the
        // subtitle band.
        val screenToLocal = this.localToScreen(this.boundsInLocal)

        val fieldMinY = screenToLocal.minY
        val fieldMaxY = screenToLocal.maxY

        val titleScreenToLocal = selectableTitleLabel.localToScreen(selectableTitleLabel.boundsInLocal)
        val subTitleScreenToLocal = selectableSubtitleLabel.localToScreen(selectableSubtitleLabel.boundsInLocal)

        return when (event.screenY) {
            in fieldMinY..titleScreenToLocal.maxY + 5.0 -> selectableTitleLabel.fieldIndex
            in subTitleScreenToLocal.minY - 4.0 .. fieldMaxY -> selectableSubtitleLabel.fieldIndex
            else -> this.fieldIndex
        }
    }

    override fun selectAll() {
        selectableTitleLabel.selectAll()
        selectableSubtitleLabel.selectAll()
    }

    fun isFullSelection(): Boolean {
        // Returns true only when both labels are fully selected.
        return selectableTitleLabel.isFullSelection() && selectableSubtitleLabel.isFullSelection()
    }

    fun getFirstLineSelection(): String {
        // Returns the title's copy whether or not it has a selection.
        return selectableTitleLabel.copy()
    }

    private fun doOnPrimaryClick(x: Double, y: Double, clickCount: Int, label: SelectableLabel) {
        if (clickCount > 2) {
            label.selectAll()
        } else if (clickCount > 1) {
            // x and y are relative to this row. The label's parent is the VBox inside this row, so
            // parentToLocal maps the point into the VBox's space before processDoubleClick.
            val mouseAvatar = label.parent.parentToLocal(x, y)
            label.processDoubleClick(mouseAvatar.x, mouseAvatar.y)
        }
    }
}

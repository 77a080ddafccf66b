/*
 * Shows a fixed-size row with an avatar beside a selectable label of up to three lines, and hands
 * every selection call of IMultiLineSelectable to that label. setModel fills the avatar and the
 * text. A MOUSE_CLICKED filter turns double and triple primary clicks inside the label's vertical
 * band into the label's double-click handling or select-all. Presses on anything that is not an
 * IMultiLineSelectable go to doOnMousePressed with the label's field index.
 */
package com.fenteno.desktop.base.ui.controls.labels

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.ui.custom.controls.labels.MultiLineSelectableLabel
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane

class AvatarWIthSelectableLabel(
    fieldWidth: Double,
    fieldHeight: Double,
    fieldSpacing: Double,
): HBox(), IMultiLineSelectable {

    /** Отрисовка аватара */
    private val avatar = Avatar().apply {
        id = "avatarWIthSelectableLabelAvatar"
        setMargin(this, Insets(12.0, 0.0, 0.0, 16.0))
    }

    /** Отрисовка текста */
    private val selectableLabel: MultiLineSelectableLabel = MultiLineSelectableLabel(
        fieldWidth = fieldWidth - 76,
        maxCountLine = 3
    ).apply {
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0)
        needMultiLineSelection = true
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    /**
     * The setter copies the index into the label, and getSelectableFieldIndex reads it back from
     * there.
     */
    override var fieldIndex: Int = 0
        set(value) {
            selectableLabel.fieldIndex = value
            field = value
        }

    override var fieldTypeName: String = ""

    /**
     * The event is ignored, so every point in the row maps to the label's single index.
     */
    override fun getSelectableFieldIndex(event: MouseEvent): Int {
        return selectableLabel.fieldIndex
    }

    /** Действие на нажатие кнопки мыши */
    var doOnMousePressed: ((fieldIndex: Int, me: MouseEvent) -> Unit)? = null

    /** Обработчик событий мыши (для выделения текста двумя и тремя кликами)*/
    private var filterMouseClickEvents: EventHandler<MouseEvent> = EventHandler {mouseEvent ->
        if (mouseEvent.button == MouseButton.PRIMARY) {
            // The screen point is mapped into the label's own space so it can be compared with
            // boundsInLocal. Both comparisons are strict, so a click exactly on the top or bottom
            // edge does nothing.
            val mouseLocal = selectableLabel.screenToLocal(mouseEvent.screenX, mouseEvent.screenY)

            val minY = selectableLabel.boundsInLocal.minY
            val maxY = selectableLabel.boundsInLocal.maxY

            if (mouseLocal.y > minY && mouseLocal.y < maxY) {
                // Three or more clicks select the whole text. Exactly two clicks go to
                // processDoubleClick, and a single click is left alone.
                if (mouseEvent.clickCount > 2) {
                    selectableLabel.selectAll()
                } else if (mouseEvent.clickCount > 1) {
                    // In this row's filter, x and y are relative to the row. The label's parent is
                    // the StackPane placed in this row, so parentToLocal maps the point into the
                    // StackPane's space.
                    val mouseAvatar = selectableLabel.parent.parentToLocal(mouseEvent.x, mouseEvent.y)
                    selectableLabel.processDoubleClick(mouseAvatar.x, mouseAvatar.y)
                }
            }
        }
    }

    init {
        // Equal min, pref and max sizes keep the row at exactly fieldWidth by fieldHeight whatever
        // its parent offers.
        minWidth = fieldWidth
        prefWidth = fieldWidth
        maxWidth = fieldWidth
        minHeight = fieldHeight
        prefHeight = fieldHeight
        maxHeight = fieldHeight
        spacing = fieldSpacing

        this.children.addAll(
            avatar,
            StackPane().apply { children.add(selectableLabel) }
        )

        // A press on a selectable child is left for that child. Any other press is reported and
        // consumed, so it goes no further up the scene graph.
        onMousePressed = EventHandler { mouseEvent ->
            if (mouseEvent.pickResult.intersectedNode !is IMultiLineSelectable) {
                doOnMousePressed?.invoke(selectableLabel.fieldIndex, mouseEvent)
                mouseEvent.consume()
            }
        }
        // It is added as a filter, so it runs in the capture phase before any child can consume
        // the click.
        addEventFilter(MouseEvent.MOUSE_CLICKED, filterMouseClickEvents)
    }

    fun setModel(id: String, name: String, avatar: String, fieldName: String = "") {
        this.avatar.key = id
        this.avatar.avatarLetter = name.getFirstLetterForAvatar()
        this.avatar.avatar = avatar
        this.fieldTypeName = fieldName

        selectableLabel.wrappedText = name
        selectableLabel.fieldTypeName = fieldName
    }

    /**
     * This sets only the label's index and does not update the fieldIndex backing field.
     */
    fun setSelectableFieldIndex(index: Int) {
        selectableLabel.fieldIndex = index
    }

    override fun selectAll() {
        selectableLabel.selectAll()
    }

    override fun hasSelection(): Boolean {
        return selectableLabel.hasSelection()
    }

    override fun clearSelection() {
        selectableLabel.clearSelection()
    }

    override fun copy(): String {
        return selectableLabel.copy()
    }

    override fun closeContextMenu() {}

    override fun mouseDragged(x1: Double, y1: Double, startIndex: Int?, startSelectRangeOffset: Double, endSelectRangeOffset: Double) {
        selectableLabel.mouseDragged(x1, y1, startIndex, startSelectRangeOffset, endSelectRangeOffset)
    }

    override fun getSelectRangeOffsets(): Pair<Double, Double> {
        // The same fixed offsets are returned whatever the row's state.
        return Pair(60.0, 16.0)
    }

    override fun getNode(): Node = this
}

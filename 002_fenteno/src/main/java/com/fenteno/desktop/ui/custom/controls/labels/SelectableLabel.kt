/*
 * A label whose text the user can select with the mouse and copy, with a pale blue highlight
 * painted behind the selected range. It runs in two modes: standalone, where its own press, drag
 * and release handlers track the selection in local coordinates, and multi-line, where an outside
 * caller passes screen coordinates and the field index where the drag began to mouseDragged, so
 * one selection can span several labels ordered by fieldIndex. The selection is two character
 * indexes, with -1 meaning none, and they may be in either order, so drawing and copying pass them
 * through clampMin and clampMax. Clicks that end with no selection are consumed, debounced through
 * a coroutine actor and fired again once.
 */
package com.fenteno.desktop.ui.custom.controls.labels

import com.fenteno.desktop.services.locale.ILocale
import javax.inject.Inject
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.side.SideUtils
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.sun.javafx.scene.text.TextLayout

import javafx.event.Event
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Color
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.text.Font

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce

import org.fxmisc.wellbehaved.event.EventPattern
import org.fxmisc.wellbehaved.event.InputMap
import org.fxmisc.wellbehaved.event.Nodes

open class SelectableLabel(val onContextMenuRequested: (() -> Unit)? = null) : LightLabel(),
    IMultiLineSelectable {

    @Inject
    lateinit var localeService: ILocale

    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        padding: Double = 0.0
    ) : this(text, font, textColor, padding, padding, padding, padding)

    /**
     * The primary constructor runs first, so the init block has already injected dependencies and
     * installed handlers before text, font, colour and padding are assigned here.
     */
    constructor(
        text: String = "",
        font: Font = Font.getDefault(),
        textColor: Color = Color.BLACK,
        topPadding: Double = 0.0,
        rightPadding: Double = 0.0,
        bottomPadding: Double = 0.0,
        leftPadding: Double = 0.0
    ) : this() {
        this.text = text
        this.font = font
        this.textColor = textColor
        this.padding = Insets(topPadding, rightPadding, bottomPadding, leftPadding)
    }

    /**
     * Built on first read from the current width and height and then kept, so later resizes do not
     * change it. Assigning null makes the next read rebuild it. Multi-line drags compare the local
     * y against this rectangle.
     */
    protected var interactArea: RectBounds? = null
        get() {
            if (field == null) {
                field = RectBounds(0.0, 0.0, width, height)
            }
            return field
        }

    /**
     * Double-click options: selectWithDots drops '.' from the word-stop characters, and
     * selectWithDash swaps in a set without '-' but with '.', so it overrides selectWithDots.
     */
    var selectWithDots = false
    var selectWithDash = false

    /**
     * Anchor of the selection, or -1. It can exceed selectIndexEnd on backward drags, and
     * multi-line dragging may set it to text length + 1 as a marker that outsideMouseDragged
     * checks.
     */
    protected var selectIndexStart: Int = -1
    protected var selectIndexEnd: Int = -1

    /**
     * True between a standalone primary press and the release; drags extend the selection only
     * while it is set.
     */
    protected var startSelect = false

    /**
     * Position of this label among the labels of a multi-line selection, compared with the drag's
     * starting field to decide whether this label lies before, after or at the origin.
     */
    override var fieldIndex: Int = 0

    override var fieldTypeName: String = ""

    private var contextMenu: ContextMenu? = null

    /**
     * Turning multi-line mode on also removes the label from focus traversal and makes its own
     * press, drag, release, context-menu and focus-loss handling step aside for the outside
     * caller.
     */
    var needMultiLineSelection = false
        set(value) {
            isFocusTraversable = !value
            field = value
        }

    /**
     * The COPY key, Shortcut+C and Shortcut+Insert are consumed so they go no further, and copy()
     * runs; in multi-line mode that returns the text without touching the clipboard.
     */
    private val eventConsumed: InputMap<Event> = InputMap.sequence(
        InputMap.consume( //动作：捕获事件并消费
            EventPattern.anyOf(
                EventPattern.keyPressed(KeyCode.COPY)
                , EventPattern.keyPressed(KeyCode.C, KeyCombination.SHORTCUT_DOWN)
                , EventPattern.keyPressed(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN)
            )
        ) {
            copy()
        }
    )

    /*
    * 鼠标事件去抖动,没有产生选择时重新分发
    * */
    internal val resendedMouseEvents = arrayListOf<MouseEvent>()
    /**
     * Runs on the main dispatcher. debounce keeps only the last click in a 300 ms quiet period. If
     * no selection exists by then, a copy is recorded in resendedMouseEvents and fired again so
     * parents still get the click. A double click that selected a word is therefore not passed on.
     */
    private val mouseEvents: SendChannel<MouseEvent> = actor(Dispatchers.Main) {
        channel.consumeAsFlow()
            .debounce(300)
            .collect {
                // Also true when both indexes are -1.
                if (selectIndexStart == selectIndexEnd) {
                    val copyEvent = it.copyFor(it.source, it.target)
                    resendedMouseEvents.add(copyEvent)
                    fireEvent(copyEvent)
                }
            }
    }

    init {
        BaseUIComponent.baseUIComponent.inject(this)
        // Called with the event's local coordinates, so standalone selection uses hit tests
        // against the text layout.
        setOnMouseDragged {
            if (!needMultiLineSelection) {
                if (startSelect) {
                    mouseDragged(it.x, it.y)
                    it.consume()
                }
            }
        }
        // A press without movement leaves start equal to end, and that empty selection is cleared
        // so nothing stays highlighted.
        setOnMouseReleased {
            if (needMultiLineSelection) {
                startSelect = false
            } else {
                startSelect = false
                it.consume()
                if (selectIndexStart == selectIndexEnd) {
                    clearSelection()
                }
            }
        }
        // In multi-line mode a primary press only hides the menu. Otherwise the label takes focus,
        // so the copy shortcuts reach it and a later focus loss clears the selection, and then
        // starts a new selection.
        setOnMousePressed {
            if (needMultiLineSelection) {
                //多行选择的时候,不管右键和中键
                if (!it.isSecondaryButtonDown && !it.isMiddleButtonDown) {
                    //主键按下后关闭菜单
                    if (it.isPrimaryButtonDown) {
                        contextMenu?.hide()
                    }
                }
            } else {
                requestFocus()
                onMousePress(it)
                it.consume()
            }
        }


        Nodes.addInputMap(this, eventConsumed)
        // The menu is shown only in standalone mode, and it is built lazily by getContextMenu.
        setOnContextMenuRequested {
            if (!needMultiLineSelection) {
                getContextMenu().show(this, it.screenX, it.screenY)
                it.consume()
            }
        }
        // Focus loss clears a standalone selection; in multi-line mode the outside caller keeps
        // control.
        focusedProperty().addListener { _, _, newValue ->
            if (!newValue) {
                //未聚焦时清除选择
                if (!needMultiLineSelection)
                    clearSelection()
            }
        }

    }


    /**
     * Built once and cached in contextMenu. The item texts start empty and are filled through tr
     * on every showing, so they follow the current language.
     */
    private fun getContextMenu(): ContextMenu {
        return contextMenu ?: ContextMenu().apply {
            val copyMI = ContextMenuItem("") {
                copy()
            }
            val selectAllMI = ContextMenuItem("") {
                selectAll()
            }

            onShowing = EventHandler {
                //每次显示时刷新菜单文字
                copyMI.text = tr("app.textaction.copy")
                selectAllMI.text = tr("app.textaction.select_all")
            }

            isAutoHide = true
            isHideOnEscape = true
            items.addAll(copyMI, selectAllMI)
            contextMenu = this
        }
    }

    /**
     * A MenuItem that runs the given callback when chosen; with a null callback it does nothing.
     */
    private class ContextMenuItem(action: String, onAction: (() -> Unit)? = null) :
        MenuItem(action) {
        init {
            setOnAction {
                onAction?.invoke()
            }
        }
    }


    /**
     * A primary triple or higher click selects everything, and a double click selects the word
     * under the pointer. Any event still unconsumed afterwards goes to the debouncing path below.
     */
    override fun filterClickEvent(event: MouseEvent) {
        super.filterClickEvent(event)
        if (event.button == MouseButton.PRIMARY) {

            if (event.clickCount > 2) {
                //三击全选
                selectAll()
            } else if (event.clickCount > 1) {
                //双击处理选中
                processDoubleClick(event.x, event.y)
            }
        }

        //未消费的事件交给actor去抖动后重新分发,重新分发的事件只从集合中移除
        if (!event.isConsumed) {
            // On first arrival the event is consumed, so parents do not see it yet, and it is
            // queued to the actor; the trySend result is not acted on. A refired copy is removed
            // from the list and left unconsumed, so it propagates exactly once.
            if (!resendedMouseEvents.contains(event)) {
                event.consume()
                mouseEvents.trySend(event).isSuccess
            } else {
                resendedMouseEvents.remove(event)
            }
        }
    }

    /**
     * Empty text draws nothing. The highlight is painted before super.draw, so the label's own
     * drawing lands on top of it.
     */
    override fun draw() {
        if (text.isEmpty())
            return
        drawSelectionPath()
        super.draw()

    }

    /**
     * Does nothing if either index is -1. Otherwise it asks the text layout for the outline of the
     * range, offset by the text origin, and replays its MoveTo and LineTo elements with the
     * SideUtils offsets. clip then fill paints only inside that outline, and save/restore undoes
     * the fill colour and the clip.
     */
    private fun drawSelectionPath() {
        if (selectIndexStart < 0 || selectIndexEnd < 0) {
            return
        }
        val (deltaX, deltaY) = getCoordText()
        graphicsContext2D.run {
            save()
            beginPath()
            fill = Colors.BLUE_PALE
            layout.getRange(
                clampMin(selectIndexStart, selectIndexEnd),
                clampMax(selectIndexStart, selectIndexEnd),
                TextLayout.TYPE_TEXT,
                deltaX.toFloat(),
                deltaY.toFloat()
            )
                ?.forEach {
                    when (it) {
                        is MoveTo -> moveTo(
                            it.x.toInt() + SideUtils.DELTA_X,
                            it.y.toInt() + SideUtils.DELTA_Y
                        )
                        is LineTo -> lineTo(
                            it.x.toInt() + SideUtils.DELTA_X,
                            it.y.toInt() + SideUtils.DELTA_Y
                        )
                    }
                }
            closePath()
            clip()
            fill()
            restore()
        }
    }


    companion object {
        private const val TAG = "SelectableLabel"
    }

    val startSelectionIndex: Int
        get() = selectIndexStart

    val endSelectionIndex: Int
        get() = selectIndexEnd

    override fun getNode(): Node = this

    /**
     * True when both indexes are set, at least one is below the text length and at least one is
     * above 0. For "abc", 0..3 counts and 3..3 does not, while 1..1 counts even though it is
     * empty.
     */
    override fun hasSelection() =
        selectIndexStart != -1 && selectIndexEnd != -1
                && (selectIndexStart < computedText.length || selectIndexEnd < computedText.length)
                && (selectIndexStart > 0 || selectIndexEnd > 0)

    /**
     * Returns fieldIndex whatever the event is.
     */
    override fun getSelectableFieldIndex(event: MouseEvent) = fieldIndex

    /**
     * The first value is how far left of the text origin the pointer must go to select back to
     * index 0. The second is taken off the width when deciding whether the pointer is past the end
     * of a line.
     */
    override fun getSelectRangeOffsets() = 34.0 to 20.0

    /**
     * Hides the menu, then ignores secondary, middle, non-primary and shift presses. It clears any
     * earlier selection and treats the press point as the first drag point, which sets both
     * indexes to the character hit.
     */
    private fun onMousePress(event: MouseEvent) {
        contextMenu?.hide()
        if (event.isSecondaryButtonDown || event.isMiddleButtonDown) {
            //不管右键和中键
            return
        }
        if (!event.isPrimaryButtonDown) {
            //只处理主键按下
            return
        }
        if (event.isShiftDown) {
            //不处理shift选择
            return
        }

        if (selectIndexEnd != -1 && selectIndexStart != -1) {
            //有一个选过了,就清除
            clearSelection()
        }

        startSelect = true
        val rangeOffsets = getSelectRangeOffsets()
        mouseDragged(
            event.x,
            event.y,
            startSelectRangeOffset = rangeOffsets.first,
            endSelectRangeOffset = rangeOffsets.second
        )
    }

    /**
     * Both indexes are reset to -1 and redraw removes the highlight.
     */
    override fun clearSelection() {
        selectIndexStart = -1
        selectIndexEnd = selectIndexStart
        redraw()
    }

    /**
     * Multi-line mode needs both interactArea and startIndex, and it redraws after every call.
     * Standalone mode hit-tests relative to the text origin; the first call sets both indexes and
     * later calls move only the end, with a redraw only on change. Example: "abc" with layout
     * width 30 clicked at x 40 hits index 2, the last index, and 40 > 30, so the index becomes 3
     * and the last character is included.
     */
    override fun mouseDragged(
        x1: Double,
        y1: Double,
        startIndex: Int?,
        startSelectRangeOffset: Double,
        endSelectRangeOffset: Double
    ) {
        if (needMultiLineSelection) {
            val area = interactArea
            if (area != null && startIndex != null) {
                //x1,y1为屏幕坐标
                val localPoint = screenToLocal(x1, y1)

                // Both comparisons are strict, so a y exactly on the top or bottom edge goes to
                // outsideMouseDragged, where neither branch matches and nothing changes.
                if (localPoint.y > area.y && localPoint.y < area.maxY) {
                    insideMouseDragged(
                        localPoint.x,
                        localPoint.y,
                        startIndex,
                        this.computedText.length,
                        startSelectRangeOffset,
                        endSelectRangeOffset
                    )
                } else {
                    //鼠标拖拽范围超出区域
                    outsideMouseDragged(
                        localPoint.y,
                        startIndex,
                        area,
                        this.computedText.length,
                    )
                }
                redraw()
            }
        } else {
            val (deltaX, deltaY) = getCoordText()
            val tempStartIdx = selectIndexStart
            val tempEndIdx = selectIndexEnd

            var charIndex =
                layout.getHitInfo((x1 - deltaX).toFloat(), (y1 - deltaY).toFloat()).charIndex
            //记录最后一个字符的右半边的情况
            if (charIndex == this.text.lastIndex && (x1 - deltaX) > layout.bounds.width)
                charIndex++
            if (selectIndexStart < 0) {
                //移动第一个触发
                selectIndexStart = charIndex
                selectIndexEnd = selectIndexStart
            } else {
                //移动很多次的触发
                selectIndexEnd = charIndex
            }
            if (tempStartIdx != selectIndexStart || tempEndIdx != selectIndexEnd) {
                //脏了就重绘
                redraw()
            }
        }
    }

    /**
     * When the hit is the last character, the code finds the run whose vertical span contains y,
     * using the first run's height. The pointer counts as right of the text if it lies between
     * that run's width and maxWidth. Example: width 200, end offset 20 and deltaX 10 give a
     * maxWidth of 170. With a run width of 80, x 100 gives 90, which includes the last character,
     * while x 190 gives 180 > 170, which sets isSelectOutWidth.
     */
    private fun insideMouseDragged(
        localX: Double,
        localY: Double,
        startIndex: Int,
        textEndIndex: Int,
        startSelectRangeOffset: Double,
        endSelectRangeOffset: Double
    ) {
        startSelect = true
        var isSelectOutWidth = false
        val (deltaX, deltaY) = getCoordText()
        var charIndex = layout.getHitInfo((localX - deltaX).toFloat(), (localY - deltaY).toFloat()).charIndex

        //命中最后一个字符时,判断位置是否在所在行文字的右侧
        if (charIndex + 1 == textEndIndex) {
            val lineHeight = layout.runs.first().height

            var rangeWidth = 0.0F to 0.0F
            val maxWidth = (width - endSelectRangeOffset - deltaX).toFloat()
            layout.runs.forEach {
                if (localY <= it.location.y + lineHeight && it.location.y <= localY) {
                    rangeWidth = it.width to maxWidth
                }
            }

            // No run matched this y, so the whole layout width is used as the line's extent.
            if (rangeWidth.first == 0.0F && rangeWidth.second == 0.0F) {
                rangeWidth = layout.bounds.width.toFloat() to maxWidth
            }

            if (rangeWidth.first <= localX - deltaX && localX - deltaX <= rangeWidth.second) {
                charIndex++
                isSelectOutWidth = false
            } else {
                isSelectOutWidth = localX - deltaX > maxWidth
            }
        }

        // The drag began in a later field, so this label is selected from its end back to the
        // pointer, or all the way to 0 when the pointer is past maxWidth.
        if (startIndex > fieldIndex) {
            //起始元素在当前元素之后
            if (isSelectOutWidth) {
                selectIndexStart = textEndIndex
                selectIndexEnd = 0
            } else {
                selectIndexStart = textEndIndex
                selectIndexEnd = charIndex
            }

        } else if (startIndex < fieldIndex) {
            //起始元素在当前元素之前
            selectIndexStart = 0

            // The drag began in an earlier field, so the selection runs from 0 to the pointer, or
            // to the end when the pointer is past the right edge.
            if (isSelectOutWidth)
                selectIndexEnd = textEndIndex
            else
                selectIndexEnd = charIndex


        } else {
            // Same field: a pointer further left than the start offset pulls the end to 0. If no
            // anchor exists yet, the anchor becomes length + 1, the marker outsideMouseDragged
            // checks for.
            if (localX - deltaX < -startSelectRangeOffset) {
                //选到了行首
                selectIndexEnd = 0

                if (selectIndexStart == -1) {
                    selectIndexStart = textEndIndex + 1
                }
            } else {
                // The first event sets the anchor, or selects everything up to length + 1 when the
                // pointer is past the right edge. Later events move only the end, one further when
                // the pointer is past the right edge.
                if (selectIndexStart < 0) {
                    if (isSelectOutWidth) {
                        selectIndexStart = 0
                        selectIndexEnd = textEndIndex + 1
                    } else {
                        selectIndexStart = charIndex
                        selectIndexEnd = selectIndexStart
                    }

                } else {
                    if (isSelectOutWidth)
                        selectIndexEnd = charIndex + 1
                    else
                        selectIndexEnd = charIndex
                }
            }
        }
    }

    /**
     * Above the area, a drag that started in an earlier field leaves this label outside the span
     * and clears it, while one from a later field selects it fully. Below, the roles swap. In the
     * starting field the end goes to 0 or to the text end, depending on the direction and the
     * length + 1 marker.
     */
    private fun outsideMouseDragged(
        localY: Double,
        startIndex: Int,
        fieldArea: RectBounds,
        textEndIndex: Int
    ) {
        //拖拽到区域上方
        if (localY < fieldArea.y) {
            if (startIndex < fieldIndex) {
                //清除选择
                selectIndexStart = -1
                selectIndexEnd = -1
            } else if (startIndex > fieldIndex) {
                //全选当前元素
                selectIndexStart = 0
                selectIndexEnd = textEndIndex
            } else {
                //当前元素情况
                if (selectIndexStart > 0) {
                    selectIndexEnd = 0
                }
            }
        } else if (localY > fieldArea.maxY) {
            if (startIndex < fieldIndex) {
                //全选当前元素
                selectIndexStart = 0
                selectIndexEnd = textEndIndex
            } else if (startIndex > fieldIndex) {
                //清除选择
                selectIndexStart = -1
                selectIndexEnd = -1
            } else {
                if (selectIndexStart == textEndIndex + 1) {

                    selectIndexEnd = 0
                } else if (selectIndexStart >= 0) {
                    selectIndexEnd = textEndIndex
                }
            }
        }
    }

    /**
     *  双击处理选中
     */
    fun processDoubleClick(x: Double, y: Double) {
        // Replaces any selection with the word range from doubleClickSelect, which is -1,-1 for
        // empty text.
        val (start, end) = doubleClickSelect(x, y)
        selectIndexStart = start
        selectIndexEnd = end
        redraw()
    }


    /**
     * A click left of the text counts as index 0, and a hit at the length steps back one. A stop
     * character under the pointer selects only itself. Otherwise the code scans back to the
     * previous stop character and forward to the next one, with the end exclusive. Example: "foo
     * bar" clicked on 'a' at 5 scans back to the space at 3, giving a start of 4, and forward to
     * the length 7, giving 4 to 7, "bar".
     */
    private fun doubleClickSelect(x: Double, y: Double): Pair<Int, Int> {
        var stopSymbols = if (selectWithDots) {
            "\n\r\b\t \\~!@#$%^&*()_+`№;%:?-=[]{};<>,/￼\"'"
        } else {
            "\n\r\b\t \\~!@#$%^&*()_+`№;%:?-=[]{};<.>,/￼\"'"
        }
        if (selectWithDash) {
            stopSymbols = "\n\r\b\t \\~!@#$%^&*()_+`№;%:?=[]{};<.>,/￼\"'"
        }

        var startIndex = 0
        var endIndex = 0

        val (deltaX, deltaY) = getCoordText()
        val trailingIndex =
            layout.getHitInfo((x - deltaX).toFloat(), (y - deltaY).toFloat()).charIndex

        if (computedText.isEmpty()) {
            return -1 to -1
        }
        var charIndex = if (x - deltaX < 0) 0 else trailingIndex
        if (charIndex == computedText.length) {
            //如果最后超过，那么就自己转到前面一个的index
            charIndex--
        }

        //点击到了特殊字符
        if (stopSymbols.contains(computedText[charIndex])) {
            startIndex = charIndex
            endIndex = startIndex + 1
            return startIndex to endIndex
        }

        //向前查找终止字符
        while (charIndex != 0 && !stopSymbols.contains(computedText[charIndex])) {
            charIndex--
        }
        startIndex = if (charIndex == 0 && !stopSymbols.contains(computedText[charIndex])) 0 else charIndex + 1

        //向后查找终止字符
        charIndex = (if (x - deltaX < 0) 0 else trailingIndex) + 1
        while (charIndex < computedText.length && !stopSymbols.contains(computedText[charIndex])) {
            charIndex++
        }
        endIndex = charIndex

        return startIndex to endIndex
    }

    /**
     * With both indexes set, the range between clampMin and clampMax is copied, with the upper
     * bound capped at the text length; otherwise the whole text is copied. The clipboard is
     * written only in standalone mode, but the string is always returned for a multi-line caller
     * to assemble.
     */
    override fun copy(): String {
        //如果选择了就复制选中部分，否则就复制text
        var copyText =
            if (selectIndexStart != -1 && selectIndexEnd != -1) {
                //选择了就复制选中部分
                computedText.substring(
                    clampMin(selectIndexStart, selectIndexEnd),
                    clampMax(selectIndexStart, selectIndexEnd).let {
                        if (it > computedText.length) {
                            computedText.length
                        } else {
                            it
                        }
                    }
                )
            } else {
                text
            }

        // This is an identity check: a result that is the very computedText instance is replaced
        // by text.
        if (copyText === computedText) {
            copyText = this.text
        }

        if (!needMultiLineSelection) {
            copyToBuffer(copyText)
        }

        return copyText
    }

    /**
     * Sets the forward range 0 to the text length and repaints.
     */
    override fun selectAll() {
        var startIndex = 0
        var endIndex = computedText.length

        selectIndexStart = startIndex
        selectIndexEnd = endIndex
        redraw()
    }

    override fun closeContextMenu() {
        contextMenu?.hide()
    }

    /**
     * A full selection in either direction counts, forward 0 to length or backward length to 0.
     */
    fun isFullSelection() =
        (selectIndexStart == 0 && selectIndexEnd == computedText.length)
                || (selectIndexStart == computedText.length && selectIndexEnd == 0)

    /**
     * The old indexes refer to the previous text, so they are dropped whenever the text is set.
     */
    override fun onSetText() {
        clearSelection()
    }
}

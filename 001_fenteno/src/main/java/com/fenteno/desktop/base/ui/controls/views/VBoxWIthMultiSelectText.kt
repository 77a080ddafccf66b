/*
 * A JavaFX VBox that lets the user drag-select text across many nested selectable labels at once,
 * copy the combined selection with Ctrl/Cmd+C or a context menu, and select all of one label. A
 * mouse press records the starting field index, each drag updates the end index and forwards the
 * range to every visible selectable node, and the release stores the final end index. These start
 * and end indices are shared state that clearAllSelection resets; it runs on a non-secondary press
 * and on focus loss. The context menu is built once and cached, and later requests only rebind its
 * actions to the clicked label. Selectable nodes are found by walking all descendants, and labels
 * nested inside avatar composites are dropped so their text is not collected twice.
 */
package com.fenteno.desktop.base.ui.controls.views

import com.fenteno.desktop.base.ui.controls.labels.AvatarWIthSelectableLabel
import com.fenteno.desktop.base.ui.controls.labels.AvatarWithTwoSelectableLabels
import com.fenteno.desktop.base.ui.controls.labels.DoubleLabel
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.custom.controls.IMultiLineSelectable
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.utils.getAllNodesInParent
import com.sun.jna.Platform
import java.awt.MouseInfo
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.ScrollPane
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.VBox
import javafx.stage.WindowEvent
import javax.inject.Inject

open class VBoxWIthMultiSelectText : VBox() {
    @Inject
    lateinit var localeService: ILocale

    /**
     * Only stored and read through updateSelectableFieldsCount and getSelectableTextFieldsCount;
     * onDestroy resets it to 0.
     */
    protected var selectableFieldsCount = 0
    /**
     * -1 means no anchor; set when a press lands on a selectable node and reset by
     * clearAllSelection.
     */
    private var startSelectNodeIndex = -1
    private var endSelectNodeIndex = -1
    protected var contextMenu: ContextMenu? = null
    /**
     * True when the press landed outside any selectable node; while true, drags forward nothing,
     * and the first selectable node the pointer reaches becomes the start.
     */
    private var clickOutSelectable = false

    init {
        // The menu appears only when the right-click picks an IMultiLineSelectable directly;
        // elsewhere nothing is shown.
        onContextMenuRequested = EventHandler { event: ContextMenuEvent ->
            val label = event.pickResult.intersectedNode as? IMultiLineSelectable
            label?.let { label1: IMultiLineSelectable ->
                getContextMenu(label1).show(
                    this,
                    event.screenX,
                    event.screenY
                )
            }
        }

        onMousePressed = EventHandler { mouseEvent: MouseEvent ->
            requestFocus()
            // Non-secondary presses drop all selection; a secondary press keeps an existing
            // selection on the clicked label so the context menu can copy it.
            if (!mouseEvent.isSecondaryButtonDown) {
                clearAllSelection()
                contextMenu?.hide()
            } else {
                (mouseEvent.pickResult.intersectedNode as? IMultiLineSelectable)?.let { label ->
                    if (!label.hasSelection()) {
                        clearAllSelection()
                    }
                }
            }

            mouseEvent.pickResult.intersectedNode?.let { intersectedNode ->
                if (intersectedNode is IMultiLineSelectable) {
                    startSelectNodeIndex = intersectedNode.getSelectableFieldIndex(mouseEvent)
                    // Consumed so the press over a label does not propagate further up the scene
                    // graph.
                    mouseEvent.consume()
                    clickOutSelectable = false
                } else {
                    clickOutSelectable = true
                }
            }
        }
        onMouseReleased = EventHandler { mouseEvent: MouseEvent ->
            (mouseEvent.pickResult.intersectedNode as? IMultiLineSelectable)?.let { label ->
                endSelectNodeIndex = label.getSelectableFieldIndex(mouseEvent)
            }
        }
        onMouseDragged = EventHandler { event: MouseEvent ->
            if (!event.isSecondaryButtonDown && !event.isMiddleButtonDown && event.isPrimaryButtonDown) {
                // The pointer position comes from AWT in screen coordinates, matching the screen
                // bounds selectionAutoscroll compares against.
                val pointerInfo = MouseInfo.getPointerInfo()
                selectionAutoscroll(pointerInfo.location.getY())
                val point = this.localToScreen(event.x, event.y)
                // Every visible node receives mouseDragged on each event, not only the node under
                // the pointer, so nodes between start and end can update their own selection.
                getSelectableNodeListWithoutInnerField().forEach { node: IMultiLineSelectable ->
                    if (node.getNode().localToScreen(node.getNode().boundsInLocal).contains(point.x, point.y)) {
                        if (clickOutSelectable) {
                            startSelectNodeIndex = node.getSelectableFieldIndex(event)
                            clickOutSelectable = false
                        }
                        endSelectNodeIndex = node.getSelectableFieldIndex(event)
                    }
                    if (!clickOutSelectable) {
                        // Focus is regained so the Ctrl/Cmd+C filter's isFocused check passes
                        // after the drag.
                        if (this.scene.focusOwner !== this) {
                            requestFocus()
                        }
                        val mousePos = node.getSelectRangeOffsets()
                        node.mouseDragged(
                            event.screenX,
                            event.screenY,
                            startSelectNodeIndex,
                            mousePos.first,
                            mousePos.second
                        )
                    }
                }
            }
        }
        focusedProperty().addListener { _, _, newValue ->
            if (!newValue) {//lost focus
                clearAllSelection()
                closeContextMenu()
            }
        }
        // An event filter sees the key before children do; the shortcut copies only while this
        // VBox itself holds focus, using Meta on macOS and Control elsewhere.
        addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            val isCommandOrControlDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
            if (keyEvent.code == KeyCode.C && isCommandOrControlDown) {
                if (isFocused) {
                    copy()
                }
            }
        }
    }

    private fun getAllSelectableNodes(): List<IMultiLineSelectable> {
        return getAllNodesInParent(this).filterIsInstance<IMultiLineSelectable>()
    }

    protected fun clearAllSelection() {
        getAllSelectableNodes().forEach {
            it.clearSelection()
            startSelectNodeIndex = -1
            endSelectNodeIndex = -1
        }
    }

    /**
     * The first call builds the menu with item ids "copy" and "selectAll" so later calls can find
     * them and rebind their actions to the new label.
     */
    fun getContextMenu(label: IMultiLineSelectable): ContextMenu {
        contextMenu?.let { contextMenuValue ->
            (contextMenuValue.items.find { it.id == "copy" })?.onAction =
                EventHandler<ActionEvent> { copy(label) }
            (contextMenuValue.items.find { it.id == "selectAll" })?.onAction =
                EventHandler<ActionEvent> { selectAll(label) }
            return contextMenuValue
        }
        val result =
            ContextMenu()
        val copyMI = MenuItem("")
        copyMI.id = "copy"
        copyMI.onAction = EventHandler<ActionEvent> { copy(label) }
        val selectAllMI = MenuItem("")
        selectAllMI.id = "selectAll"
        selectAllMI.onAction = EventHandler<ActionEvent> { selectAll(label) }
        // Texts are set on each showing, so they follow the current translation every time the
        // menu opens.
        result.onShowing = EventHandler<WindowEvent> {
            copyMI.text = tr("app.textaction.copy")
            selectAllMI.text = tr("app.textaction.select_all")
        }
        result.isAutoHide = true
        result.isHideOnEscape = true
        result.items.addAll(copyMI, selectAllMI)
        contextMenu = result
        return result
    }

    // if nothing is selected, the label's own text is copied
    fun copy(label: IMultiLineSelectable? = null) {
        // Selected nodes come in tree order from the visible, non-nested list. With one node the
        // raw text is used; with several, each gets a fieldTypeName prefix and a trailing newline.
        // For example, labels "Name" and "Phone" holding "Ann" and "555" give "Name: Ann\nPhone:
        // 555\n", trimmed to drop the last newline.
        val nodesList = getSelectableNodeListWithoutInnerField().filter { it.hasSelection() }
        var tmp = ""
        nodesList.forEach { node ->
            val text = node.copy()
            if (text.isNotEmpty()) {
                // Empty texts were already skipped, but the size check counts every selected node,
                // so one non-empty among several still gets the prefixed form.
                tmp += when (nodesList.size) {
                    1 -> {
                        text
                    }

                    else -> {
                        when (node) {
                            is AvatarWithTwoSelectableLabels -> {
                                if (node.isFullSelection()) {
                                    "${node.fieldTypeName}: ${node.getFirstLineSelection()}\n"
                                } else {
                                    "${node.fieldTypeName}: $text\n"
                                }
                            }

                            is DoubleLabel -> {
                                // A fully selected DoubleLabel contributes only its rightText; a
                                // partial one contributes its raw text with no prefix or newline.
                                if (node.isFullSelection()) {
                                    "${node.fieldTypeName}: ${node.rightText}\n"
                                } else {
                                    text
                                }
                            }

                            else -> {
                                "${node.fieldTypeName}: $text\n"
                            }
                        }
                    }
                }
            }
        }
        // Nothing collected falls back to the label's own copy; the keyboard path passes no label,
        // so then nothing reaches the buffer.
        if (tmp.isEmpty()) {
            label?.let { copyToBuffer(it.copy()) }
        } else {
            copyToBuffer(tmp.trim())
        }
    }

    /**
     * Hidden nodes are filtered out, and SelectableLabel descendants of the two avatar types are
     * removed because the avatar node reports their text itself.
     */
    private fun getSelectableNodeListWithoutInnerField(): MutableList<IMultiLineSelectable> {
        val nodesList = getAllSelectableNodes().filter { it.getNode().isVisible }.toMutableList()
        (nodesList.filterIsInstance<AvatarWIthSelectableLabel>() + nodesList.filterIsInstance<AvatarWithTwoSelectableLabels>()).forEach { element ->
            getAllNodesInParent(element).filterIsInstance<SelectableLabel>().forEach { node ->
                nodesList.removeIf { it == node }
            }
        }
        return nodesList
    }

    /**
     * Other selections are cleared first so only this label ends up selected; a null label does
     * nothing.
     */
    private fun selectAll(label: IMultiLineSelectable? = null) {
        label?.let { mlLabel ->
            clearAllSelection()
            mlLabel.selectAll()
        }
    }

    fun updateSelectableFieldsCount(newCount: Int) {
        selectableFieldsCount = newCount
    }

    fun getSelectableTextFieldsCount(): Int {
        return selectableFieldsCount
    }

    private fun selectionAutoscroll(screenY: Double) {
        // Walks up the parents to the nearest ScrollPane; with none found the method does nothing.
        var scrollPaneCandidate: Node? = this
        do {
            scrollPaneCandidate = scrollPaneCandidate?.parent
            if (scrollPaneCandidate is ScrollPane) break
        } while (scrollPaneCandidate != null)

        scrollPaneCandidate?.let {
            val scrollPane = scrollPaneCandidate as ScrollPane
            val chatBounds = scrollPaneCandidate.localToScreen(scrollPane.layoutBounds)

            var deltaTop = chatBounds.minY - screenY
            var deltaBot = screenY - chatBounds.maxY

            // The 10 px margin starts scrolling just inside the edges: with minY 100, a pointer at
            // 105 gives deltaTop -5 + 10 = 5 > 0 and scrolls up, while 120 gives -10 and does not.
            deltaTop += 10 //padding
            deltaBot += 10
            if (deltaTop > 0) {
                // Each drag event moves vvalue by 0.05 of its range, so scrolling speed depends on
                // how often drag events arrive.
                scrollPane.vvalue -= 0.05
            } else if (deltaBot > 0) {
                scrollPane.vvalue += 0.05
            }
        }
    }

    /**
     * Lets outside code set the selection anchor without a mouse press.
     */
    fun setStartSelectNodeIndex(newIndex: Int) {
        startSelectNodeIndex = newIndex
    }

    /**
     * Open so subclasses can add their own teardown.
     */
    open fun onDestroy() {
        selectableFieldsCount = 0
    }

    /**
     * A no-op until getContextMenu has built the menu once.
     */
    fun closeContextMenu() {
        contextMenu?.hide()
    }
}

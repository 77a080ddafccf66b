package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.list

import com.fenteno.desktop.base.ui.utils.dpicheck.IDpiCheck
import com.fenteno.desktop.base.ui.utils.dpicheck.WindowsDpiCheck
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.cell.SideFileCell
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.cell.SideFileViewHolder
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileSectionHeaderModel
import java.time.Duration
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import org.reactfx.EventStreams

class SideFilesListViewSkin(private val control: SideFilesListView) :
    ListViewSkin<BaseSideFileModel>(control), IDpiCheck {


    /**
     * Replaces the flow's default wheel scrolling: a positive deltaY (wheel up) moves the content
     * toward the top by that many pixels.
     */
    private val scrollEventHandler = EventHandler<ScrollEvent> {
        it.consume()
        virtualFlow.scrollPixels(-it.deltaY)
    }

    private val mouseClickEventHandler = EventHandler<MouseEvent?> {
        if (it?.pickResult?.intersectedNode is SideFileViewHolder) {
            (it.pickResult.intersectedNode as SideFileViewHolder).click(
                screenX = it.screenX,
                screenY = it.screenY,
                rightButton = it.button == MouseButton.SECONDARY
            )
        }
    }

    /**
     * The restore loop in scrollWhenAddedNewMessages stops at position 1.0, so the flow is first
     * moved off the very end; only a growing cell count starts the restore.
     */
    private val cellCountListener = ChangeListener<Number?> { _, old, new ->

        if (virtualFlow.position == 1.0) {
            //inspect that we always scroll
            virtualFlow.position = 0.99
        }

        if ((new?.toInt() ?: 0) - (old?.toInt() ?: 0) > 0) {
            scrollWhenAddedNewMessages()
        }
    }

    /**
     * File id and screen maxY of the last visible row, saved before an update and used once by
     * scrollWhenAddedNewMessages.
     */
    private var cellToScrollAfterLoadChatDown: Pair<String, Double>? = null

    init {
        WindowsDpiCheck.addListener(this)
        virtualFlow.addEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        control.addEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)

        val property = (skinnable as ListView<BaseSideFileModel>)
            .selectionModel
            .selectedIndexProperty()
        // Keeps the selection off section headers: landing on one moves one more step in the same
        // direction, or back the other way at the list edge. Moving up from 4 onto a header at 3
        // selects 2. The reselect fires this listener again, so a run of headers is skipped step
        // by step.
        property.addListener { _: ObservableValue<out Number>, old: Number?, new: Number? ->
            if (old != null && new != null) {
                val oldInt = old.toInt()
                val newInt = new.toInt()
                if (oldInt != -1 && newInt != -1) {

                    if (skinnable.items[newInt] is SideFileSectionHeaderModel) {
                        if (oldInt > newInt) {
                            if (newInt - 1 > 0) {
                                skinnable.selectionModel.select(newInt - 1)
                            } else {
                                skinnable.selectionModel.select(newInt + 1)
                            }
                        } else if (oldInt < newInt) {
                            if (newInt + 1 < skinnable.items.size) {
                                skinnable.selectionModel.select(newInt + 1)
                            } else {
                                skinnable.selectionModel.select(newInt - 1)
                            }
                        }
                    }
                }
            }
        }

        // Waits until the position stops changing for 50 ms, then asks for more once the last
        // visible row is within 5 of the end: 100 items with row 96 visible gives a gap of 4.
        EventStreams.valuesOf(
            virtualFlow.positionProperty()
        ).successionEnds(Duration.ofMillis(50))
            .subscribe {
                virtualFlow.lastVisibleCell?.let {
                    val diff = skinnable.items.size - it.index
                    if (diff < 5) {
                        control.onNeedLoadMore?.invoke()
                    }
                }
            }

        virtualFlow.onMousePressed = EventHandler { event ->
            when (event?.button) {
                MouseButton.PRIMARY -> {
                    control.contextMenuBuilder.contextMenu.hide()
                    val intersectedNode = event.pickResult.intersectedNode
                    if (intersectedNode is SideFileViewHolder) {
                        val fileId = intersectedNode.idFile

                        val items = skinnable.items
                        val idFileCurrent = fileId

                        items
                            .filterIsInstance<SideFileModel>()
                            .find { it.fileId == idFileCurrent }
                            ?.let {
                                val indexFile = items.indexOf(it)
                                val cell = virtualFlow.getCell(indexFile)
                                val coordinates = intersectedNode.screenToLocal(event.screenX, event.screenY)
                                if (cell is SideFileCell) {
                                    if (cell.isFileCanBeDrag(it, event, coordinates.x, coordinates.y)) {
                                        return@EventHandler
                                    }
                                }
                            }
                    }
                }

                // A right press on a file row is passed to it as a right click; a press anywhere
                // else empties the context menu.
                MouseButton.SECONDARY -> {
                    if (event.pickResult.intersectedNode is SideFileViewHolder) {
                        (event.pickResult.intersectedNode as SideFileViewHolder).click(
                            screenX = event.screenX,
                            screenY = event.screenY,
                            rightButton = true
                        )
                    } else {
                        control.contextMenuBuilder.clearContextMenu()
                    }
                }

                else -> {}
            }
        }

        virtualFlow.cellCountProperty().addListener(cellCountListener)
    }

    /**
     * Only a file row is recorded; if the last visible cell is a header, or the list is empty,
     * nothing new is saved.
     */
    fun setScrollMessageIdBeforeUpdate() {
        val items = (skinnable as ListView<BaseSideFileModel>)
            .items

        if (items.isNotEmpty()) {
            val model = virtualFlow.lastVisibleCell?.item as BaseSideFileModel?
            (model as? SideFileModel)?.let {
                cellToScrollAfterLoadChatDown = it.fileId to getCellBounds(it.fileId).maxY
            }
        }
    }

    private fun getCellBounds(index: Int): Bounds {
        val currentCell = virtualFlow.getCell(index) as ListCell<*>
        return currentCell.localToScreen(currentCell.layoutBounds)
    }

    private fun getCellBounds(messageId: String): Bounds {
        val list = (skinnable as ListView<BaseSideFileModel>).items
        val idIndexCurrent = (skinnable as ListView<BaseSideFileModel>).items
            .filterIsInstance<SideFileModel>()
            .find { it.fileId == messageId }

        val indexCurrent = list.indexOf(idIndexCurrent)
        return getCellBounds(indexCurrent)
    }

    /**
     * Scrolls the saved row to the top, lays out so its bounds are current, then pulls the content
     * down until the row's bottom is within 20 px of the saved maxY. Each step is 99% of the gap,
     * at least 1 px, with at most 51 steps: saved 800 and now 500 gives (780 - 500) * 0.99 = 277.2
     * px.
     */
    private fun scrollWhenAddedNewMessages() {
        cellToScrollAfterLoadChatDown?.let {
            val files = (skinnable as ListView<BaseSideFileModel>)
                .items
                .filterIsInstance<SideFileModel>()

            val file = files.find { file -> file.fileId == it.first }

            file?.let { file ->
                val indexItem = (skinnable as ListView<BaseSideFileModel>).items.indexOf(file)
                if (indexItem != -1) {
                    virtualFlow.scrollTo(indexItem)
                }
            }

            virtualFlow.layout()

            var lastCellBounds = getCellBounds(it.first)
            var iteration = 0
            while (lastCellBounds.maxY < it.second - 20 && virtualFlow.position != 1.0) {
                iteration++
                val diff = (it.second - 20 - lastCellBounds.maxY) * 0.99
                //scroll at least one pixel
                val realDiff = if (diff < 1) 1.0 else diff
                virtualFlow.scrollPixels(-realDiff)
                lastCellBounds = getCellBounds(it.first)
                if (iteration > 50) {
                    break
                }
            }

            cellToScrollAfterLoadChatDown = null
        }
    }

    override fun onScreenDPIChange() {
        control.refresh()
    }

    override fun dispose() {
        WindowsDpiCheck.removeListener(this)
    }

    /**
     * Stops timers only in the cells the flow currently holds.
     */
    fun onDestroy(){
        virtualFlow.apply {
            for (i in 0 until cellCount){
                val cell = getCell(i)
                if (cell is SideFileCell){
                    cell.stopTimer()
                }
            }
        }
    }
}

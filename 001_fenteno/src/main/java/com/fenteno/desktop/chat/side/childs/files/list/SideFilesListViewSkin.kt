package com.fenteno.desktop.chat.side.childs.files.list

import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder
import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileSectionHeaderModel
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.Duration
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.scene.control.skin.ListViewSkin
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import org.reactfx.EventStreams

class SideFilesListViewSkin @AssistedInject constructor(
    @Assisted val control: SideFilesListView,
    private val screenDpiChangeListener: IScreenDpiChangeListener,
) : ListViewSkin<BaseSideFileModel>(control), IDpiCheck {

    private val scrollEventHandler = EventHandler<ScrollEvent> {
        it.consume()
        virtualFlow.scrollPixels(-it.deltaY)
    }
    private val mouseClickEventHandler = EventHandler<MouseEvent> {
        (it.pickResult.intersectedNode as? SideFileViewHolder)?.click(it.screenX, it.screenY, it.button == MouseButton.SECONDARY)
    }
    private val cellCountListener = ChangeListener<Number> { _, oldValue, newValue ->
        if (virtualFlow.position == 1.0) {
            virtualFlow.setPosition(0.99);
        }

        val newCellsCount = newValue.toInt() - oldValue.toInt()
        if (newCellsCount > 0) {
            scrollWhenAddedNewMessages()
        }
    }
    private var cellToScrollAfterLoadChatDown: Pair<String, Double>? = null

    init {
        screenDpiChangeListener.addListener(this)

        virtualFlow.addEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        skinnable.addEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
        skinnable.selectionModel.selectedIndexProperty()
            .addListener { _, oldVal, newVal ->
                if (oldVal == null || newVal == null) return@addListener

                val oldIndex = oldVal.toInt()
                val newIndex = newVal.toInt()

                if (oldIndex != -1 && newIndex != -1) {
                    if (skinnable.items[newIndex] is SideFileSectionHeaderModel) {
                        if (oldIndex > newIndex) {
                            val newIndexAbove = newIndex -1
                            if (newIndexAbove > 0) {
                                skinnable.selectionModel.select(newIndexAbove)
                            } else {
                                skinnable.selectionModel.select(newIndex + 1)
                            }
                        } else if (oldIndex < newIndex){
                            val newIndexBelow = newIndex + 1
                            if (newIndexBelow < skinnable.items.size) {
                                skinnable.selectionModel.select(newIndexBelow)
                            } else {
                                skinnable.selectionModel.select(newIndex -1)
                            }
                        }
                    }
                }
            }

        EventStreams.valuesOf(virtualFlow.positionProperty())
            .successionEnds(Duration.ofMillis(50))
            .subscribe {
                virtualFlow.lastVisibleCell?.let { cell ->
                    val divider = skinnable.items.size - cell.index

                    if (divider < 5) {
                        //check if visible element is near end of data and need to load more
                        control.onNeedLoadMore?.invoke()
                    }
                }
            }

        virtualFlow.setOnMousePressed {
            when(it?.button) {
                MouseButton.PRIMARY -> {
                    (skinnable as SideFilesListView).contextMenuBuilder.contextMenu.hide()
                    (it.pickResult.intersectedNode as? SideFileViewHolder)?.let { holder ->
                        skinnable.items.filterIsInstance<SideFileModel>().firstOrNull { item ->
                            item.fileId == holder.idFile
                        }?.let { file ->
                            val cell = virtualFlow.getCell(skinnable.items.indexOf(file)) as? SideFileCell
                            val local = holder.screenToLocal(it.screenX, it.screenY)
                            if (cell != null) {
                                if (cell.isFileCanBeDrag(file, it, local.x, local.y)) return@setOnMousePressed
                            }
                        }
                    }
                }
                MouseButton.SECONDARY -> {
                    (it.pickResult.intersectedNode as? SideFileViewHolder)?.click(it.screenX, it.screenY, true)
                            ?: let {
                        (skinnable as SideFilesListView).contextMenuBuilder.clearContextMenu()
                    }
                }
                else -> {}
            }
        }

        virtualFlow.cellCountProperty().addListener(cellCountListener)
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted control: SideFilesListView): SideFilesListViewSkin
    }

    fun setScrollMessageIdBeforeUpdate() {
        val list = skinnable.items
        if (list.isNotEmpty()) {
            (virtualFlow.lastVisibleCell?.item as? SideFileModel)?.let {item ->
                cellToScrollAfterLoadChatDown = Pair(item.fileId, getCellBounds(item.fileId).maxY)
            }
        }
    }

    private fun getCellBounds(index: Int): Bounds {
        return virtualFlow.getCell(index).let {
            it.localToScreen(it.layoutBounds)
        }
    }

    private fun getCellBounds(messageId: String): Bounds {
        val list = skinnable.items
        val indexCurrent = list.indexOf(list.filterIsInstance<SideFileModel>().firstOrNull {
            it.fileId == messageId
        })

        return getCellBounds(indexCurrent)
    }

    private fun scrollWhenAddedNewMessages() {
        cellToScrollAfterLoadChatDown?.let { cs ->

            val item = skinnable.items.filterIsInstance<SideFileModel>().firstOrNull { it.fileId == cs.first }
            item?.let {
                val indexItem = skinnable.items.indexOf(item)
                if (indexItem != -1) {
                    virtualFlow.scrollTo(indexItem)
                }
            }

            virtualFlow.layout()

            var cellBounds = getCellBounds(cs.first)

            var count = 0
            while (cellBounds.maxY < cs.second - 20 && virtualFlow.position != 1.0) {
                val delta = (cs.second - 20 - cellBounds.maxY) * 0.99
                virtualFlow.scrollPixels(-if(delta < 1.0) 1.0 else delta)

                cellBounds = getCellBounds(cs.first)
                if (++count > 50) break
            }

            cellToScrollAfterLoadChatDown = null
        }
    }

    override fun onScreenDPIChange() {
        skinnable.refresh()
    }

    override fun dispose() {
        screenDpiChangeListener.removeListener(this)
        virtualFlow.removeEventFilter(ScrollEvent.SCROLL, scrollEventHandler)
        control.removeEventFilter(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)
        virtualFlow.cellCountProperty().removeListener(cellCountListener)
        super.dispose()
    }

    fun onDestroy() {
        for (i in 0 until virtualFlow.cellCount) {
            virtualFlow.getCell(i).let {
                (it as? SideFileCell)?.stopTimer()
            }
        }
    }
}

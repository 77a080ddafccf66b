/*
 * Shows side-file models in a JavaFX list whose cells are SideFileCell instances wired to the
 * constructor callbacks. A single SideFilesListViewSkin draws the list. Scrolling or navigation
 * keys close the context menu, and the scroll bookkeeping and teardown calls are forwarded to the
 * skin.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.list

import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.cell.SideFileCell
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import javafx.scene.control.ListView
import javafx.scene.control.Skin
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.ScrollEvent
import javafx.util.Callback

class SideFilesListView(
    val onIconClick: (messageId: String, path: String) -> Unit,
    val contextMenuBuilder: SideFileContextMenuBuilder,
    val checkAndCreateContextMenu: (idFile: String, x: Double, y: Double) -> Unit,
    val checkAvailableFile:(idFile:String)->Unit,
    val hideContextMenu:()->Unit
) : ListView<BaseSideFileModel>() {

    /**
     * Created once and returned by createDefaultSkin, so the forwarding methods below act on the
     * same skin that renders the list.
     */
    private val skin = SideFilesListViewSkin(this)
    override fun createDefaultSkin(): Skin<*> = skin

    var onNeedLoadMore: (() -> Unit)? = null

    init {
        cellFactory = Callback {
            return@Callback SideFileCell(onIconClick, checkAndCreateContextMenu, checkAvailableFile)
        }

        // The filter does not consume the event, so scrolling still proceeds after the menu
        // closes.
        this.addEventFilter(ScrollEvent.ANY) {
            hideContextMenu()
        }
        // Navigation keys close the menu and pass through; any other pressed key is consumed here
        // before the list handles it.
        this.addEventFilter(KeyEvent.KEY_PRESSED) {
            if (
                it.code == KeyCode.UP ||
                it.code == KeyCode.DOWN ||
                it.code == KeyCode.PAGE_DOWN ||
                it.code == KeyCode.PAGE_UP ||
                it.code == KeyCode.HOME ||
                it.code == KeyCode.END
            ) {
                hideContextMenu()
            } else {
                it.consume()
            }
        }

    }

    fun setScrollMessageIdBeforeUpdate() {
        skin.setScrollMessageIdBeforeUpdate()
    }

    fun onDestroy(){
        skin.onDestroy()
    }
}

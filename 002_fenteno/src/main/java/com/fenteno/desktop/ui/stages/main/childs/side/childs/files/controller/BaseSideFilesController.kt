/*
 * Shows a fragment's side file list in a JavaFX list view and routes file actions back to that
 * fragment. The list view displays the fragment's list directly and shows a white pane with a
 * localized label when that list is empty. The context menu builder gets six actions, and each one
 * reads the list's current selection when it is clicked. Actions run only when the selection is a
 * SideFileModel. The load-more listener is attached only when a subclass calls bindListeners.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.list.SideFilesListView
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileModel
import com.fenteno.desktop.utils.copyToBuffer
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.BorderPane
import javafx.scene.layout.CornerRadii

abstract class BaseSideFilesController(fragment: BaseSideFilesFragment) :
    BaseController<BaseSideFilesFragment>(fragment, "") {

    /**
     * This pane must be declared before listView, because the listView initializer uses it as the
     * placeholder.
     */
    private val emptyListAnchorPane = BorderPane().apply {
        background = Background(BackgroundFill(Colors.WHITE, CornerRadii.EMPTY, Insets.EMPTY))
    }

    private val emptyListPlaceHolder = Label().apply {
        text = tr("chat.side_files_empty_list_placeholder")
        styleClass.setAll("size-14")
        style =
            "-fx-font-weight: 400; -fx-text-fill: -color-grey-80; -fx-background-color: white;"
    }

    /**
     * The lambdas are called only when a menu item fires, so each action acts on whatever row is
     * selected at that moment.
     */
    val sideFileContextMenuBuilder = SideFileContextMenuBuilder(
        { copySelectedFileToBuffer() },
        { onDeleteFileClick() },
        { onDownloadFileClick() },
        { saveAsFileClick() },
        { onOpenInDirectory() },
        { onGoToMessage() },
    )

    /**
     * The fragment supplies the download toggle, the context menu checks and the status check, and
     * the controller supplies the menu-closing callback.
     */
    val listView: SideFilesListView = SideFilesListView(
        fragment::changeFileDownloadState,
        sideFileContextMenuBuilder,
        fragment::checkAndCreateFileContextMenu,
        fragment::checkNeedChangeFileStatus,
        ::closeContextMenu,
    ).apply {
        styleClass.setAll("curtain-files")
        placeholder = emptyListAnchorPane
    }

    /**
     * If fileName is null, nothing is copied. If the file is not deleted, its name is copied. If
     * it is deleted, the real name is copied only when the file is still valid on disk and not
     * own. Otherwise the localized deleted-file label is copied instead, so a deleted own file
     * yields that label.
     */
    private fun copySelectedFileToBuffer() {
        (listView.selectionModel.selectedItem as? BaseSideFileModel)?.let { model ->
            when (model) {
                is SideFileModel -> {
                    model.fileName?.also {
                        if (model.isFileDeleted()) {
                            if (model.isFileValidOnDisk() && !model.isOwn()) {
                                it.copyToBuffer()
                            } else {
                                tr("chat.file_status_deleted_name").copyToBuffer()
                            }
                        } else {
                            it.copyToBuffer()
                        }
                    }
                }
            }
        }
    }

    private fun onDeleteFileClick() {
        // When nothing is selected or the selection is not a BaseSideFileModel, the safe cast
        // gives null and nothing happens. The other action handlers below follow the same pattern.
        when (val model = listView.selectionModel.selectedItem as? BaseSideFileModel) {
            null -> {}
            is SideFileModel -> fragment.onDeleteFileClick(model.fileId)
        }
    }

    private fun onOpenInDirectory() {
        when (val model = listView.selectionModel.selectedItem as? BaseSideFileModel) {
            null -> {}
            is SideFileModel -> fragment.showFileInDirectory(model)
        }
    }

    private fun onGoToMessage() {
        when (val model = listView.selectionModel.selectedItem as? BaseSideFileModel) {
            null -> {}
            is SideFileModel -> fragment.goToMessage(model)
        }
    }

    private fun onDownloadFileClick() {
        when (val model = listView.selectionModel.selectedItem as? BaseSideFileModel) {
            null -> {}
            is SideFileModel -> fragment.onDownloadFileClick(model.fileId)
        }
    }

    private fun saveAsFileClick() {
        when (val model = listView.selectionModel.selectedItem as? BaseSideFileModel) {
            null -> {}
            is SideFileModel -> fragment.saveAsFileClick(model)
        }
    }

    /**
     * The list view is torn down before the base controller's own destroy logic runs.
     */
    override fun onDestroy() {
        listView.onDestroy()
        super.onDestroy()
    }

    /**
     * The coordinates are screen positions, and the list view is the menu's owner node.
     */
    fun showFileContextMenu(screenX: Double, screenY: Double) {
        sideFileContextMenuBuilder.contextMenu.show(listView, screenX, screenY)
    }


    /**
     * The base class never calls this. Each subclass calls it from its own init block, which runs
     * after every base property has been initialized.
     */
    protected open fun bindListeners() {
        listView.setOnNeedLoadMore {
            fragment.loadMoreFiles()
        }
    }

    fun closeContextMenu() {
        sideFileContextMenuBuilder.contextMenu.hide()
    }

    override fun onLocaleChange() {
        sideFileContextMenuBuilder.onLocaleChange()
    }

    fun setScrollMessageIdBeforeUpdate() {
        listView.setScrollMessageIdBeforeUpdate()
    }

    /**
     * This block runs after the property initializers above, so the placeholder pane and listView
     * already exist.
     */
    init {
        emptyListAnchorPane.center = emptyListPlaceHolder
        listView.items = fragment.list
    }
}

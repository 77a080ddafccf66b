/*
 * Builds the side-panel file list: a list view fed by the fragment's file list, a white
 * placeholder shown when that list is empty, and a context menu whose actions apply to the row
 * selected when clicked. The menu callbacks narrow the selection to SideFileModel and forward it
 * to the fragment. Icon clicks, menu creation and availability checks go straight from the list
 * view to the fragment. Paging is wired only when bindListeners runs, which the subclasses do in
 * their init blocks.
 */
package com.fenteno.desktop.chat.side.childs.files.controller

import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView
import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.BorderPane
import javafx.scene.layout.CornerRadii

abstract class BaseSideFilesController(
    fragment: BaseSideFilesFragment,
    sideFilesListViewFactory: SideFilesListView.Factory,
    protected val localeService: ILocale
) : BaseController<BaseSideFilesFragment>(fragment, "") {

    /**
     * Used as the list view's placeholder when there are no rows; its label is attached in init,
     * once both fields exist.
     */
    private val emptyListAnchorPane = BorderPane().apply {
        background = Background(BackgroundFill(Colors.WHITE, CornerRadii.EMPTY, Insets.EMPTY))
    }

    private val emptyListPlaceHolder = Label().apply {
        styleClass.setAll("size-14")
        style = "-fx-font-weight: 400; -fx-text-fill: -color-grey-80; -fx-background-color: white;"
    }

    /**
     * With nothing selected, or a selected row that is not a SideFileModel, every menu action
     * returns without doing anything.
     */
    val sideFileContextMenuBuilder = SideFileContextMenuBuilder(
        contextMenuCopyEvent = ::copySelectedFileToBuffer,
        contextMenuDeleteEvent = this::onDeleteFileClick,
        contextMenuDownloadFileEvent = this::onDownloadFileClick,
        contextMenuSaveAsFileEvent = this::saveAsFileClick,
        contextMenuOpenInDirectoryEvent = this::onOpenInDirectory,
        contextMenuGoToMessageEvent = this::onGoToMessage,
        localeService = this.localeService
    )

    /**
     * Only hiding the menu is handled by this controller; icon clicks, menu creation and
     * availability checks all go to the fragment.
     */
    val listView: SideFilesListView = sideFilesListViewFactory.create(
        onIconClick = fragment::changeFileDownloadState,
        contextMenuBuilder = sideFileContextMenuBuilder,
        checkAndCreateContextMenu = fragment::checkAndCreateFileContextMenu,
        checkAvailableFile = fragment::checkNeedChangeFileStatus,
        hideContextMenu = this::closeContextMenu
    ).apply {
        styleClass.setAll("curtain-files")
        placeholder = emptyListAnchorPane
    }

    /**
     * A file that is not deleted always copies its name. A deleted file copies its real name only
     * when it is still valid on disk and isOwn is false. For example, a deleted file that is on
     * disk but isOwn copies the localized deleted label instead.
     */
    private fun copySelectedFileToBuffer() {
        val selectedFile =
            (listView.selectionModel.selectedItem as? BaseSideFileModel) ?: return

        val fileName = (selectedFile as? SideFileModel)?.fileName ?: return

        if (selectedFile is SideFileModel && selectedFile.isFileDeleted) {
            if (selectedFile.isFileValidOnDisk && !selectedFile.isOwn) {
                copyToBuffer(fileName)
            } else {
                copyToBuffer(localeService.tr("chat.file_status_deleted_name"))
            }
        } else {
            copyToBuffer(fileName)
        }
    }

    /**
     * Passes only the fileId to the fragment; the next three handlers pass the whole model
     * instead.
     */
    private fun onDeleteFileClick() {
        (listView.selectionModel.selectedItem as? BaseSideFileModel)?.let { model ->
            (model as? SideFileModel)?.let {
                fragment.onDeleteFileClick(it.fileId)
            }
        }
    }

    private fun onOpenInDirectory() {
        (listView.selectionModel.selectedItem as? BaseSideFileModel)?.let { model ->
            (model as? SideFileModel)?.let(fragment::showFileInDirectory)
        }
    }

    private fun onGoToMessage() {
        (listView.selectionModel.selectedItem as? BaseSideFileModel)?.let { model ->
            (model as? SideFileModel)?.let(fragment::goToMessage)
        }
    }

    /**
     * Like delete, only the fileId reaches the fragment.
     */
    private fun onDownloadFileClick() {
        (listView.selectionModel.selectedItem as? BaseSideFileModel)?.let { model ->
            (model as? SideFileModel)?.let {
                fragment.onDownloadFileClick(it.fileId)
            }
        }
    }

    private fun saveAsFileClick() {
        (listView.selectionModel.selectedItem as? BaseSideFileModel)?.let { model ->
            (model as? SideFileModel)?.let(fragment::saveAsFileClick)
        }
    }

    /**
     * One menu instance is reused for every row and is anchored to the list view at screen
     * coordinates.
     */
    fun showFileContextMenu(screenX: Double, screenY: Double) {
        sideFileContextMenuBuilder.contextMenu.show(listView, screenX, screenY)
    }

    fun closeContextMenu() {
        sideFileContextMenuBuilder.contextMenu.hide()
    }

    /**
     * Sets only the load-more hook, so the fragment fetches another page when the list asks for
     * one.
     */
    override fun bindListeners(){
        listView.onNeedLoadMore = {
            fragment.loadMoreFiles()
        }
    }

    /**
     * Only the menu is relabelled; the empty-list text keeps the value read in init.
     */
    override fun onLocaleChange() {
        sideFileContextMenuBuilder.onLocaleChange()
    }

    fun setScrollMessageIdBeforeUpdate() {
        listView.setScrollMessageIdBeforeUpdate()
    }

    /**
     * Tears down the list view before the base controller runs its own destroy.
     */
    override fun onDestroy() {
        listView.onDestroy()
        super.onDestroy()
    }

    /**
     * Runs after every property initializer above, so the placeholder and listView already exist.
     * Binding items makes the fragment's list the source of the rows.
     */
    init {
        emptyListPlaceHolder.text = localeService.tr("chat.side_files_empty_list_placeholder")
        emptyListAnchorPane.center = emptyListPlaceHolder

        listView.items = fragment.list
    }

}

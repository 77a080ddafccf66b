/*
 * Builds a JavaFX two-pane file manager view, with a local and a remote FileTreePane side by side
 * in a horizontal SplitPane and a fixed-height transfer log strip below them. Each pane's
 * callbacks pass user actions to the fragment, tagged with that pane's side and current path, and
 * the fragment does the actual work. The fragment then reports back through the public methods
 * here, which pick the matching pane, or the log pane, by FileTaskSide. A spinner covers each tree
 * while its listing loads and is removed when setCurrentPath arrives. onDestroy undoes the
 * binding, key filter and click handler that init sets up.
 */
package com.fenteno.rda.ui.viewer.filemanager.controller

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileTransferState
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.ui.viewer.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.FileTransferPane
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.FileTreePane
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.SplitPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * The local pane shows infoAboutClient and the remote pane shows infoAboutHost.
 */
class FileManagerController(
    fragment: FileManagerFragment,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    context: IApplicationContext,
    imageLoader: IImageLoader,
    localeService: ILocale,
) : BaseController<FileManagerFragment>(fragment) {

    /**
     * Becomes the controller's root in init and wraps the padded VBox.
     */
    private val mainContainer: StackPane = StackPane()

    private val container: VBox = VBox().apply {
        styleClass.addAll("background-white-light")
        padding = Insets(16.0, 16.0, 0.0, 16.0)
        spacing = 16.0
    }

    /**
     * Fixed at 40 px with Vgrow NEVER, so the split pane below gets all the remaining height.
     */
    private val logPane: FileTransferPane = FileTransferPane(localeService).apply {
        styleClass.addAll("log-pane")
        maxHeight = 40.0
        minHeight = 40.0
        VBox.setVgrow(this, Priority.NEVER)
    }

    private val mainPain: SplitPane = SplitPane().apply {
        styleClass.addAll("background-white-light")
        orientation = Orientation.HORIZONTAL
        setDividerPositions(0.5)
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    /**
     * Stacks the local tree and its spinner, so the spinner is drawn over the tree.
     */
    private val localePane: StackPane = StackPane()

    private val localFileTreePane: FileTreePane = FileTreePane(
        fileTaskSide = FileTaskSide.LOCAL,
        context = context,
        infoAboutUser = infoAboutClient,
        localeService = localeService,
        imageLoader = imageLoader
    ).apply {
        VBox.setVgrow(this, Priority.ALWAYS)
        minWidth = 280.0
        // Reads this.path when the callback runs, so the pane's current directory at that moment
        // is sent, not the one at construction.
        deleteItems = { list -> fragment.deleteItems(this.fileTaskSide, this.path, list) }
        createFolder = { fragment.createFolder(this.fileTaskSide, this.path, it) }
        // The ".." entry is never passed on for renaming.
        rename = { file, newName ->
            if (file.nameFile != "..") {
                fragment.rename(this.fileTaskSide, this.path, file, newName)
            }
        }
        // When the pane passes null for either path, the remote pane's current path is used. The
        // property is read only when the lambda runs, so referring to a property declared further
        // down works here.
        transferFile = { pathFrom, pathTo, fileTaskSide, items ->
            fragment.transferFile(
                pathFrom = pathFrom ?: remoteFileTreePane.path,
                pathTo = pathTo ?: remoteFileTreePane.path,
                side = fileTaskSide,
                items = items
            )
        }
        // Shows the spinner before requesting the listing, and setCurrentPath hides it again when
        // the result comes back.
        onDoubleMouseClicked = { path ->
            showProgressIndicator(fileTaskSide)
            fragment.getList(this.fileTaskSide, path)
        }
        homeDir = {
            showProgressIndicator(fileTaskSide)
            fragment.getList(this.fileTaskSide, "")
        }
        updateLists = { this@FileManagerController.updateLists() }
        // Clearing the other side's selection means that selecting in one tree drops the selection
        // in the opposite tree.
        clearSelection = { remoteFileTreePane.clearSelections() }
        // Called last, after every callback above has been assigned.
        bindListenersContextMenu()
    }

    private val remotePane: StackPane = StackPane()

    private val remoteFileTreePane: FileTreePane = FileTreePane(
        fileTaskSide = FileTaskSide.REMOTE,
        context = context,
        infoAboutUser = infoAboutHost,
        localeService = localeService,
        imageLoader = imageLoader
    ).apply {
        VBox.setVgrow(this, Priority.ALWAYS)
        minWidth = 280.0
        deleteItems = { list -> fragment.deleteItems(this.fileTaskSide, this.path, list) }
        createFolder = { fragment.createFolder(this.fileTaskSide, this.path, it) }
        rename = { file, newName ->
            if (file.nameFile != "..") {
                fragment.rename(this.fileTaskSide, this.path, file, newName)
            }
        }
        // Mirror of the local pane: a null path falls back to the local pane's current path.
        transferFile = { pathFrom, pathTo, fileTaskSide, items ->
            fragment.transferFile(
                pathFrom = pathFrom ?: localFileTreePane.path,
                pathTo = pathTo ?: localFileTreePane.path,
                side = fileTaskSide,
                items = items
            )
        }
        onDoubleMouseClicked = { path ->
            showProgressIndicator(fileTaskSide)
            fragment.getList(this.fileTaskSide, path)
        }
        homeDir = {
            showProgressIndicator(fileTaskSide)
            fragment.getList(this.fileTaskSide, "")
        }
        updateLists = { this@FileManagerController.updateLists() }
        clearSelection = { localFileTreePane.clearSelections() }
        bindListenersContextMenu()
    }

    // Tab moves focus between the local and the remote file table
    private val tabEventHandler = EventHandler<KeyEvent> { event ->
        if (event.code == KeyCode.TAB) {
            // If the local table has focus, focus moves to the remote one. In any other case,
            // including when neither table has focus, it moves to the local one.
            if (localFileTreePane.isTableFocus()) {
                remoteFileTreePane.changeFocus()
            } else {
                localFileTreePane.changeFocus()
            }
            // Consuming the event stops JavaFX's default Tab focus traversal from also running.
            event.consume()
        }
    }

    /**
     * Both spinners use the same id and accessible text, and each is fixed at 32 by 32 px.
     */
    private val localeProgressIndicatorSpinner = ProgressIndicator().apply {
        id = "progressIndicatorSpinner"
        accessibleText = "progressIndicatorSpinner"
        minHeight = 32.0
        minWidth = 32.0
        maxHeight = 32.0
        maxWidth = 32.0
    }

    private val remoteProgressIndicatorSpinner = ProgressIndicator().apply {
        id = "progressIndicatorSpinner"
        accessibleText = "progressIndicatorSpinner"
        minHeight = 32.0
        minWidth = 32.0
        maxHeight = 32.0
        maxWidth = 32.0
    }

    init {
        // Both spinners are added here, so each side shows as loading until its first
        // setCurrentPath call.
        localePane.children.addAll(localFileTreePane, localeProgressIndicatorSpinner)
        remotePane.children.addAll(remoteFileTreePane, remoteProgressIndicatorSpinner)

        mainPain.items.addAll(localePane, remotePane)

        container.children.addAll(mainPain, logPane)
        mainContainer.children.addAll(container)
        root = mainContainer

        // Seeds both trees with whatever item lists the fragment already holds for each side.
        localFileTreePane.setItems(fragment.getListItems(FileTaskSide.LOCAL))
        remoteFileTreePane.setItems(fragment.getListItems(FileTaskSide.REMOTE))
        // Registered as a filter on the container, so it runs in the capture phase, before the
        // tables receive Tab.
        container.addEventFilter(KeyEvent.KEY_PRESSED, tabEventHandler)

        // Keeps the split pane's preferred height equal to the container's height. onDestroy
        // unbinds it.
        mainPain.prefHeightProperty().bind(container.heightProperty())

        // Runs once here so the texts are set before any locale change happens.
        onLocaleChange()
        bindListeners()
    }

    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        remoteFileTreePane.changeHostUserInfo(infoAboutHost)
    }

    /**
     * Hides that side's spinner first, and then updates the matching tree.
     */
    fun setCurrentPath(path: String, side: FileTaskSide) {
        hideProgressIndicator(side)
        if (side == FileTaskSide.LOCAL) {
            localFileTreePane.setCurrentPath(path)
        } else {
            remoteFileTreePane.setCurrentPath(path)
        }
    }

    fun showProgressIndicator(side: FileTaskSide) {
        if (side == FileTaskSide.LOCAL) {
            // The contains check stops the same node from being added twice, which JavaFX rejects
            // for a child list.
            if (!localePane.children.contains(localeProgressIndicatorSpinner)) {
                localePane.children.addAll(localeProgressIndicatorSpinner)
            }
        } else {
            if (!remotePane.children.contains(remoteProgressIndicatorSpinner)) {
                remotePane.children.addAll(remoteProgressIndicatorSpinner)
            }
        }
    }

    fun hideProgressIndicator(side: FileTaskSide) {
        if (side == FileTaskSide.LOCAL) {
            // removeAll does nothing if the spinner is already gone, so hiding more than once has
            // no effect.
            localePane.children.removeAll(localeProgressIndicatorSpinner)
        } else {
            remotePane.children.removeAll(remoteProgressIndicatorSpinner)
        }
    }

    fun errorGetFilesList(side: FileTaskSide) {
        if (side == FileTaskSide.LOCAL) {
            localFileTreePane.errorGetFilesList()
        } else {
            remoteFileTreePane.errorGetFilesList()
        }
    }

    /**
     * Reopens the current path on both trees, so both listings are requested again.
     */
    private fun updateLists() {
        localFileTreePane.openPath()
        remoteFileTreePane.openPath()
    }

    override fun bindListeners() {
        logPane.onMouseClicked = EventHandler<MouseEvent> {
            // Only the primary button opens the transfer dialog; other buttons are ignored.
            if (it.button == MouseButton.PRIMARY) {
                fragment.showTransferDialog()
            }
        }
    }

    /**
     * Passes the locale change on to both trees and the log pane after the base controller handles
     * it.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        localFileTreePane.onLocaleChange()
        remoteFileTreePane.onLocaleChange()
        logPane.onLocaleChange()
    }

    /**
     * Sends the newly created directory model to the tree on the given side.
     */
    fun onCreateDirectoryFinish(side: FileTaskSide, model: FileListItemModel) {
        if (side == FileTaskSide.LOCAL) {
            localFileTreePane.onCreateDirectoryFinish(model)
        } else {
            remoteFileTreePane.onCreateDirectoryFinish(model)
        }
    }

    fun updateSort(side: FileTaskSide, isDrive: Boolean) {
        if (side == FileTaskSide.LOCAL) {
            localFileTreePane.updateSort(isDrive)
        } else {
            remoteFileTreePane.updateSort(isDrive)
        }
    }

    /**
     * The percent is passed through unchanged. The log pane handles the display and any range
     * checks.
     */
    fun updateDownloadProgress(percent: Int) {
        logPane.setDownloadProgress(percent)
    }

    fun updateUploadProgress(percent: Int) {
        logPane.setUploadProgress(percent)
    }

    fun updateCountUploadedFiles(countUploadedFiles: Int) {
        logPane.updateCountUploadedFiles(countUploadedFiles)
    }

    fun updateCountDownloadedFiles(countDownloadedFiles: Int) {
        logPane.updateCountDownloadedFiles(countDownloadedFiles)
    }

    /**
     * Shows the given transfer failure state in the log strip.
     */
    fun setErrorState(fileTransferState: FileTransferState) {
        logPane.setErrorState(fileTransferState)
    }

    /**
     * Reverses init's wiring: the height binding, the Tab filter and the log click handler. Each
     * tree then releases its own resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainPain.prefHeightProperty().unbind()
        container.removeEventFilter(KeyEvent.KEY_PRESSED, tabEventHandler)
        localFileTreePane.onDestroy()
        remoteFileTreePane.onDestroy()
        logPane.onMouseClicked = null
    }
}

/*
 * Shows one side's file listing, local or remote as chosen by fileTaskSide, as a sortable
 * multi-select table under a header bar and a path bar. Clicks, keys, drags and menu picks become
 * calls on the nullable callback fields that an owner sets. Navigation works on the path string:
 * openFolder builds the next path with changeDir and openPath hands it to onDoubleMouseClicked.
 * The owner then answers with setItems, setCurrentPath and updateSort, or with errorGetFilesList
 * on failure. The localized home label doubles as the path of the root view, and most file actions
 * are refused while path equals it. Each column pairs its comparator with a custom header that
 * mirrors the sort direction, and the saved currentSortOrder is reapplied whenever the list
 * changes.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.enums.filemanager.FileType.BACK_DIR
import com.fenteno.rda.core.data.enums.filemanager.FileType.DISK
import com.fenteno.rda.core.data.enums.filemanager.FileType.FOLDER
import com.fenteno.rda.core.data.enums.filemanager.FileType.SYSTEM_DIR
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ExtensionModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ModificationDateModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.NameFileModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.SizeModel
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.FileListView
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell.BaseCell
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell.ExtensionCell
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell.ModificationDateCell
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell.NameFileCell
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell.SizeCell
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.contextmenu.FileListContextMenu
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.views.HeaderPane
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.views.PathPane
import com.fenteno.rda.utils.formatDate
import com.fenteno.rda.utils.formatFileSize
import com.fenteno.rda.utils.getExtensionFile
import java.util.ArrayList
import javafx.beans.InvalidationListener
import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.event.EventTarget
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.TableRow
import javafx.scene.control.skin.TableColumnHeader
import javafx.scene.input.ClipboardContent
import javafx.scene.input.KeyCode
import javafx.scene.input.MouseButton
import javafx.scene.input.TransferMode
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import org.joda.time.format.DateTimeFormat

/**
 * Laid out top to bottom as headerPane, pathPane and the table. Properties and init blocks run in
 * source order, so lambdas that name itemsTable or editableFile before their declaration work only
 * because they run after construction.
 */
class FileTreePane(
    val fileTaskSide: FileTaskSide,
    val context: IApplicationContext,
    infoAboutUser: InfoAboutUser,
    val localeService: ILocale,
    private val imageLoader: IImageLoader
) : VBox() {

    /**
     * Callbacks set by the owner. Each is null until set, and every call site uses ?.invoke, so an
     * unset callback makes its action do nothing.
     */
    var deleteItems: ((List<FileListItemModel>) -> Unit)? = null
    var createFolder: ((FileListItemModel) -> Unit)? = null
    var rename: ((FileListItemModel, String) -> Unit)? = null
    /**
     * Arguments are two folder paths, a side and the items. startFileTransferred passes this
     * pane's path first and null second. A drop passes null or the dropped files' parent first and
     * this pane's path second.
     */
    var transferFile: ((String?, String?, FileTaskSide, List<FileListItemModel>) -> Unit)? = null
    var homeDir: (() -> Unit)? = null
    /**
     * Called by openPath with the path to list next; the root view is passed as an empty string.
     */
    var onDoubleMouseClicked: ((String) -> Unit)? = null
    var updateLists: (() -> Unit)? = null
    var clearSelection: (() -> Unit)? = null

    /**
     * Makes updateSort skip selecting a row on its first call only.
     */
    private var firstLaunch = true

    /**
     * The localized label for this side, not a real folder. It marks the root listing wherever
     * path is compared with it, and onLocaleChange replaces it when the language changes.
     */
    private var homePath = if (fileTaskSide == FileTaskSide.LOCAL) {
        localeService.tr("rda.file_transfer.home_local")
    } else {
        localeService.tr("rda.file_transfer.home_remote")
    }

    val headerPane = HeaderPane(
        infoAboutUser = infoAboutUser,
        fileTaskSide = fileTaskSide,
        imageLoader = imageLoader,
        localeService = localeService
    )

    val pathPane = PathPane(homePath).apply {
        VBox.setMargin(this, Insets(0.0, 12.0, 0.0, 12.0))
    }

    /**
     * Current folder shown in pathPane. It equals homePath while the root listing is shown, and
     * the key, drag and checkType rules compare against it.
     */
    var path = homePath

    /**
     * Row index stored when the table loses focus and reselected by changeFocus.
     */
    private var saveSelectionIndex = 0

    private val contextMenuCell = FileListContextMenu(localeService, fileTaskSide)
    /**
     * Last row whose selection turned on; the context-menu key anchors the menu at it.
     */
    private val lastSelectedRow = SimpleObjectProperty<TableRow<FileListItemModel>>()
    private val placeholderLabel = Label().also {
        it.styleClass.addAll("placeholder-label")
        it.text = localeService.tr("rda.file_transfer.file_manager.placeholder")
    }
    /**
     * On gaining focus it invokes clearSelection. On losing focus it stores the selected index for
     * changeFocus; JavaFX reports -1 when nothing is selected.
     */
    private val focusPropertyListener = ChangeListener<Boolean> { _, _, newV ->
        if (newV) {
            clearSelection?.invoke()
        } else {
            saveSelectionIndex = itemsTable.selectionModel.selectedIndex
        }
    }

    /**
     * The row factory makes each new row report itself to lastSelectedRow when it becomes
     * selected. The empty Pane placeholder shows nothing for an empty list.
     */
    private val itemsTable = FileListView().apply {
        styleClass.addAll("regular", "table-view")
        VBox.setVgrow(this, Priority.ALWAYS)
        selectionModel.selectionMode = SelectionMode.MULTIPLE
        VBox.setMargin(this, Insets(0.0, 1.0, 5.0, 0.0))
        padding = Insets(0.0)
        setRowFactory {
            TableRow<FileListItemModel>().apply {
                selectedProperty().addListener { _, _, isNowSelected ->
                    if (isNowSelected) {
                        lastSelectedRow.set(this)
                    }
                }
            }
        }
        placeholder = Pane()
    }

    /**
     * Header graphic that shows this column's title and sort state in place of the built-in arrow.
     */
    private val nameColumnCustomHeader = CustomHeaderTable()

    private val nameColumn = TableColumn<FileListItemModel, NameFileModel>().apply {
        id = "nameColumn"
        styleClass.addAll("first-column-header")

        // Each cell value wraps the item's name property and its type into a NameFileModel.
        setCellValueFactory {
            NameFileModel(
                nameFile = it.value.nameFileProperty,
                typeFile = it.value.type
            )
        }

        setCellFactory {
            // When the in-place edit ends, the new name goes to rename for the item equal to
            // editableFile, which renameAction set. Editing is then switched off so later clicks
            // do not start edits. If no item matches, only the switch-off happens.
            NameFileCell().also { cell ->
                cell.cancelEdit = { newName ->
                    itemsTable.items.firstOrNull { it == editableFile }?.let {
                        rename?.invoke(it, newName)
                    }
                    itemsTable.isEditable = false
                }
                cell.changeFocus = { itemsTable.requestFocus() }
            }
        }

        // Each direction change swaps the comparator and mirrors the state on the custom header. A
        // direction other than the two known ones leaves the header neutral and falls back to
        // ascending name order.
        sortTypeProperty().addListener { _, _, newV ->
            comparator = when (newV) {
                TableColumn.SortType.ASCENDING -> {
                    nameColumnCustomHeader.sortAscending()
                    CustomNameFileComparatorAscending()
                }

                TableColumn.SortType.DESCENDING -> {
                    nameColumnCustomHeader.sortDescending()
                    CustomNameFileComparatorDescending()
                }

                else -> {
                    nameColumnCustomHeader.sortNull()
                    CustomNameFileComparatorAscending()
                }
            }
        }

        minWidth = 70.0
        prefWidth = 200.0
        isSortable = true
        isReorderable = false

        graphic = nameColumnCustomHeader

        // The built-in sort arrow gets zero width, so only the custom header shows the direction.
        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }

        // The sort node hides when the column leaves the sort order, so hiding resets the header
        // to neutral and showing it marks ascending.
        sortNode.visibleProperty().addListener { _, _, newV ->
            if (!newV) {
                nameColumnCustomHeader.sortNull()
            } else {
                nameColumnCustomHeader.sortAscending()
            }
        }
    }

    init {
        // Keeps the custom header as wide as the column; bindListeners later binds the name
        // column's own width to the table width.
        nameColumnCustomHeader.prefWidthProperty().bind(nameColumn.prefWidthProperty())
    }

    private val dateOfChangeColumnCustomHeader = CustomHeaderTable()

    private val dateOfChangeColumn = TableColumn<FileListItemModel, ModificationDateModel>().apply {
        id = "dateOfChangeColumn"

        setCellValueFactory {

            val nameFileModel = it.value.nameFileProperty
            val drawDateTime = it.value.dateOfChange
            // Shows day, month and four-digit year, then hours and minutes on a 24-hour clock.
            val formatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm")

            ModificationDateModel(
                nameFile = nameFileModel,
                dateOfChange = formatDate(drawDateTime, formatter),
                typeFile = it.value.type
            )
        }

        setCellFactory {
            ModificationDateCell()
        }

        // Same scheme as the name column, but an unknown direction falls back to the descending
        // date comparator.
        sortTypeProperty().addListener { _, _, newV ->
            comparator = when (newV) {
                TableColumn.SortType.ASCENDING -> {
                    dateOfChangeColumnCustomHeader.sortAscending()
                    CustomModificationDateComparatorAscending()
                }

                TableColumn.SortType.DESCENDING -> {
                    dateOfChangeColumnCustomHeader.sortDescending()
                    CustomModificationDateComparatorDescending()
                }

                else -> {
                    dateOfChangeColumnCustomHeader.sortNull()
                    CustomModificationDateComparatorDescending()
                }
            }
        }

        minWidth = 70.0
        prefWidth = 116.0
        isSortable = true
        isReorderable = false
        graphic = dateOfChangeColumnCustomHeader

        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }

        sortNode.visibleProperty().addListener { _, _, newV ->
            if (!newV) {
                dateOfChangeColumnCustomHeader.sortNull()
            } else {
                dateOfChangeColumnCustomHeader.sortAscending()
            }
        }
    }

    init {
        dateOfChangeColumnCustomHeader.prefWidthProperty().bind(dateOfChangeColumn.prefWidthProperty())
    }

    private val sizeColumnCustomHeader = CustomHeaderTable()

    private val sizeColumn = TableColumn<FileListItemModel, SizeModel>().apply {
        id = "sizeColumn"

        // formatFileSize builds the size text from the byte count and the type, so the cell gets a
        // ready string.
        setCellValueFactory {
            SizeModel(
                it.value.nameFileProperty,
                formatFileSize(it.value.size, it.value.type),
                it.value.type
            )
        }

        setCellFactory {
            SizeCell()
        }

        // Same scheme as the name column, with the descending size comparator as the fallback.
        sortTypeProperty().addListener { _, _, newV ->
            comparator = when (newV) {
                TableColumn.SortType.ASCENDING -> {
                    sizeColumnCustomHeader.sortAscending()
                    CustomSizeComparatorAscending()
                }

                TableColumn.SortType.DESCENDING -> {
                    sizeColumnCustomHeader.sortDescending()
                    CustomSizeComparatorDescending()
                }

                else -> {
                    sizeColumnCustomHeader.sortNull()
                    CustomSizeComparatorDescending()
                }
            }
        }

        minWidth = 70.0
        prefWidth = 82.0
        isSortable = true
        isReorderable = false
        graphic = sizeColumnCustomHeader

        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }

        sortNode.visibleProperty().addListener { _, _, newV ->
            if (!newV) {
                sizeColumnCustomHeader.sortNull()
            } else {
                sizeColumnCustomHeader.sortAscending()
            }
        }
    }

    init {
        sizeColumnCustomHeader.prefWidthProperty().bind(sizeColumn.prefWidthProperty())
    }

    private val extensionColumnCustomHeader = CustomHeaderTable()

    private val extensionColumn = TableColumn<FileListItemModel, ExtensionModel>().apply {
        id = "extensionColumn"
        styleClass.addAll("last-column-header")

        setCellValueFactory {

            // Folders and drives show a localized word instead of an extension. Other types get
            // getExtensionFile's result for the name and type.
            val extension = when (it.value.type) {
                FileType.FOLDER -> localeService.tr("rda.file_transfer.table.extension.folder")
                FileType.DISK -> localeService.tr("rda.file_transfer.table.extension.disk")
                else -> getExtensionFile(it.value.nameFile, it.value.type)
            }

            ExtensionModel(
                extension
            )
        }

        setCellFactory {
            ExtensionCell()
        }

        // Same scheme as the name column, with the descending extension comparator as the
        // fallback.
        sortTypeProperty().addListener { _, _, newV ->
            comparator = when (newV) {
                TableColumn.SortType.ASCENDING -> {
                    extensionColumnCustomHeader.sortAscending()
                    CustomExtensionComparatorAscending()
                }

                TableColumn.SortType.DESCENDING -> {
                    extensionColumnCustomHeader.sortDescending()
                    CustomExtensionComparatorDescending()
                }

                else -> {
                    extensionColumnCustomHeader.sortNull()
                    CustomExtensionComparatorDescending()
                }
            }
        }

        minWidth = 70.0
        prefWidth = 70.0
        isSortable = true
        isReorderable = false
        graphic = extensionColumnCustomHeader

        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }

        sortNode.visibleProperty().addListener { _, _, newV ->
            if (!newV) {
                extensionColumnCustomHeader.sortNull()
            } else {
                extensionColumnCustomHeader.sortAscending()
            }
        }
    }

    init {
        extensionColumnCustomHeader.prefWidthProperty().bind(extensionColumn.prefWidthProperty())
    }

    /**
     * Working list of visible columns in display order. The width listener adds or removes the
     * extension column here and copies the list to the table, and the name width binding checks
     * it.
     */
    private val columns = ArrayList<TableColumn<FileListItemModel, *>>()

    /**
     * Item being renamed. renameAction sets it, and it is read when the name cell's edit ends.
     */
    private var editableFile: FileListItemModel? = null

    /**
     * Sort order reapplied after list changes. It is empty here because the table has no sort
     * order yet; it is filled at the end of init and again on each openPath.
     */
    private var currentSortOrder = itemsTable.sortOrder.toList()

    /**
     * Any change to the items list reapplies the saved sort order, so new or renamed entries keep
     * their place. A permutation is skipped: that is what a sort makes, and answering it would sort
     * again without end.
     */
    private val listChangeListener = ListChangeListener<FileListItemModel> {
        while (it.next()) {
            if (it.wasPermutated()) continue
            itemsTable.sortOrder.clear()
            itemsTable.sortOrder.addAll(currentSortOrder)
            itemsTable.sort()
        }
    }

    /**
     * Every selection change recomputes which header buttons are enabled.
     */
    private val listSelectedItemsListener = ListChangeListener<FileListItemModel> {
        while (it.next()) {
            checkType()
        }
    }

    /**
     * Whenever the sort order changes, the first sort column's direction is mirrored onto its
     * custom header. Columns are matched by id, and an empty order leaves the headers as they are.
     */
    private val sortInvalidationListener = InvalidationListener {
        if (itemsTable.sortOrder == null || itemsTable.sortOrder.isEmpty()) {
            return@InvalidationListener
        }

        val column = itemsTable.sortOrder[0]

        when (column.id) {
            nameColumn.id -> {
                if (column.sortType == TableColumn.SortType.DESCENDING) {
                    nameColumnCustomHeader.sortDescending()
                } else {
                    nameColumnCustomHeader.sortAscending()
                }
            }

            dateOfChangeColumn.id -> {
                if (column.sortType == TableColumn.SortType.DESCENDING) {
                    dateOfChangeColumnCustomHeader.sortDescending()
                } else {
                    dateOfChangeColumnCustomHeader.sortAscending()
                }
            }

            sizeColumn.id -> {
                if (column.sortType == TableColumn.SortType.DESCENDING) {
                    sizeColumnCustomHeader.sortDescending()
                } else {
                    sizeColumnCustomHeader.sortAscending()
                }
            }

            extensionColumn.id -> {
                if (column.sortType == TableColumn.SortType.DESCENDING) {
                    extensionColumnCustomHeader.sortDescending()
                } else {
                    extensionColumnCustomHeader.sortAscending()
                }
            }
        }
    }

    init {
        // The context menu reads the live selection each time it needs it.
        contextMenuCell.getCurrentSelectedItems = {
            itemsTable.selectionModel.selectedItems
        }

        columns.addAll(
            listOf(
                nameColumn,
                dateOfChangeColumn,
                sizeColumn,
                extensionColumn
            )
        )
        // All four columns start visible; the width listener may drop the extension column once
        // the table is laid out.
        itemsTable.columns.setAll(columns)

        styleClass.addAll("corner-radius-8", "border", "background-white")

        prefHeight = Double.MAX_VALUE

        children.addAll(
            headerPane,
            pathPane,
            itemsTable
        )

        // Listeners are attached before the first sort below, so sortInvalidationListener sees the
        // initial name sort and marks its header.
        bindListeners()

        pathPane.setPath(path)

        // Above 600 px the extension column goes back at the end; at 600 px or less it is dropped.
        // The contains checks keep the column list from being reset on every resize. The
        // last-column-header style moves with the last column: narrowing to 500 px removes the
        // extension column and gives the style to the size column.
        itemsTable.widthProperty().addListener { _, _, newV ->
            if (newV.toInt() > 600) {
                if (!columns.contains(extensionColumn)) {
                    columns.last().styleClass.removeAll("last-column-header")
                    columns.addAll(listOf(extensionColumn))
                    itemsTable.columns.setAll(columns)
                }
            } else {
                if (columns.contains(extensionColumn)) {
                    columns.removeAll(
                        listOf(
                            extensionColumn
                        )
                    )
                    columns.last().styleClass.addAll("last-column-header")
                    itemsTable.columns.setAll(columns)
                }
            }
        }

        // Starts sorted by name ascending. The order is saved so listChangeListener can restore
        // it.
        nameColumn.comparator = CustomNameFileComparatorAscending()
        itemsTable.sortOrder.add(nameColumn)

        currentSortOrder = itemsTable.sortOrder.toList()

        itemsTable.sort()
    }

    /**
     * Refreshes all text for the new language. The home label is also the root path marker. If the
     * old label was the current path, path switches to the new label; otherwise the F5, delete and
     * drag checks would no longer recognize the root view.
     */
    fun onLocaleChange() {
        val oldHomePath = homePath
        homePath = if (fileTaskSide == FileTaskSide.LOCAL) {
            localeService.tr("rda.file_transfer.home_local")
        } else {
            localeService.tr("rda.file_transfer.home_remote")
        }

        if (path == oldHomePath) {
            path = homePath
        }

        pathPane.onLocaleChange(homePath)
        nameColumnCustomHeader.setTitle(localeService.tr("rda.file_transfer.table.header.name"))
        dateOfChangeColumnCustomHeader.setTitle(localeService.tr("rda.file_transfer.table.header.date"))
        sizeColumnCustomHeader.setTitle(localeService.tr("rda.file_transfer.table.header.size"))
        extensionColumnCustomHeader.setTitle(localeService.tr("rda.file_transfer.table.header.type"))
        // refresh makes the cells ask the value factories again, so the localized folder and disk
        // words change.
        itemsTable.refresh()
        contextMenuCell.onLocaleChange()
        placeholderLabel.text = localeService.tr("rda.file_transfer.file_manager.placeholder")
        headerPane.onLocaleChange()
    }

    /**
     * Wires the mouse, focus, key, drag, header and path bar callbacks; init calls it.
     */
    fun bindListeners() {
        itemsTable.sortOrder.addListener(sortInvalidationListener)
        // Any click focuses the table first.
        itemsTable.onMouseClicked = EventHandler {
            itemsTable.requestFocus()
            when {
                it.button == MouseButton.PRIMARY && it.clickCount > 1 -> {
                    // A double primary click opens the selected item unless it landed on a header
                    // or directly on a BaseCell.
                    if (it.target !is BaseCell<*, *> && !clickOnHeader(it.target)) {
                        handleDoubleClick()
                    }
                }

                // A right click outside the headers opens the context menu at the pointer, with
                // entries enabled to match the header buttons.
                it.button == MouseButton.SECONDARY -> {
                    if (clickOnHeader(it.target)) {
                        return@EventHandler
                    }
                    contextMenuCell.prepareShowContext(
                        controlEnabled = !headerPane.controlDisabled,
                        controlFolderEnabled = !headerPane.controlFolderDisabled,
                        owner = this.scene.window,
                        anchorX = it.screenX,
                        anchorY = it.screenY
                    )
                }
            }
        }

        itemsTable.focusedProperty().addListener(focusPropertyListener)

        // Header buttons act on the current selection and this pane's path.
        headerPane.deleteItemsAction = {
            val selectedItems = itemsTable.selectionModel.selectedItems
            deleteFiles(selectedItems)
        }

        headerPane.createFolderAction = {
            createFolder()
        }

        headerPane.transferFileAction = {
            startFileTransferred()
        }

        pathPane.moveToHomeDirection = {
            homeDirectory()
        }

        // A folder picked in the path bar is opened by name through changeDir, like a row.
        pathPane.openFolder = {
            openFolder(dirName = it)
        }

        // A chosen path is listed as is, without openFolder and its disablePathPane guard.
        pathPane.openPath = {
            itemsTable.requestFocus()
            openPath(it)
        }

        itemsTable.selectionModel.selectedItems.addListener(listSelectedItemsListener)

        // Attached to the current items list only; setItems moves it when the list is replaced.
        itemsTable.items.addListener(listChangeListener)

        // Keys are matched top to bottom and only the first matching branch runs. File actions are
        // refused while the root view is shown.
        setOnKeyPressed {
            val isMac = context.os == IApplicationContext.OS.MAC
            when {
                it.code == KeyCode.F5 -> {
                    if (path != homePath) {
                        startFileTransferred()
                    }
                }

                it.code == KeyCode.F8 || it.code == KeyCode.DELETE -> {
                    if (path != homePath) {
                        deleteFiles(itemsTable.selectionModel.selectedItems)
                    }
                }

                it.isShiftDown && it.code == KeyCode.DELETE && !isMac -> {
                    if (path != homePath) {
                        deleteFiles(itemsTable.selectionModel.selectedItems)
                    }
                }

                it.isMetaDown && it.code == KeyCode.BACK_SPACE && isMac -> {
                    if (path != homePath) {
                        deleteFiles(itemsTable.selectionModel.selectedItems)
                    }
                }

                // F7, or Ctrl+Shift+N off Mac, creates a folder; the Mac branch below uses Cmd+N
                // or Cmd+Shift+N.
                it.code == KeyCode.F7 || it.isControlDown && it.isShiftDown && it.code == KeyCode.N && !isMac -> {
                    if (path != homePath) {
                        createFolder()
                    }
                }

                it.isMetaDown && it.code == KeyCode.N || it.isMetaDown && it.isShiftDown && it.code == KeyCode.N -> {
                    if (isMac) {
                        if (path != homePath) {
                            createFolder()
                        }
                    }
                }

                // Reloading the lists is allowed at the root view too.
                it.isControlDown && it.code == KeyCode.R && !isMac -> {
                    updateLists?.invoke()
                }

                it.isMetaDown && it.code == KeyCode.R && isMac -> {
                    updateLists?.invoke()
                }

                // Numpad multiply off Mac, or Shift+8 on Mac, inverts the selection.
                it.code == KeyCode.MULTIPLY && !isMac -> {
                    reverseSelection()
                }

                it.isShiftDown && it.code == KeyCode.DIGIT8 && isMac -> {
                    reverseSelection()
                }

                // Enter opens the selected item only when it is a folder, drive, system folder or
                // the back entry.
                it.code == KeyCode.ENTER -> {
                    if (itemsTable.selectionModel.selectedItems.isEmpty()) return@setOnKeyPressed
                    val selection = itemsTable.selectionModel.selectedItem ?: return@setOnKeyPressed
                    if (isOpenableType(selection.type)) {
                        openFolder(selection.type, selection.path, selection.nameFile)
                    }
                }

                // Backspace goes up one level through openFolder, as if the back entry were
                // opened.
                it.code == KeyCode.BACK_SPACE -> {
                    openFolder(type = FileType.BACK_DIR, null, "..")
                }

                // The context-menu key anchors the menu at the top-left corner of the last
                // selected row; with no such row it does nothing.
                it.code == KeyCode.CONTEXT_MENU -> {
                    val row = lastSelectedRow.get() ?: return@setOnKeyPressed
                    val bounds = row.localToScreen(row.boundsInLocal)
                    val cellX = bounds.minX
                    val cellY = bounds.minY
                    contextMenuCell.prepareShowContext(
                        controlEnabled = !headerPane.controlDisabled,
                        controlFolderEnabled = !headerPane.controlFolderDisabled,
                        owner = this.scene.window,
                        anchorX = cellX,
                        anchorY = cellY
                    )
                }
            }
        }

        // A drag starts only outside the root view and the headers. Each selected item is
        // serialized to one line, and the lines are joined with newlines and offered as a copy.
        itemsTable.setOnDragDetected {
            if (path == homePath) return@setOnDragDetected
            if (clickOnHeader(it.target)) {
                return@setOnDragDetected
            }
            val selectedCells = itemsTable.selectionModel.selectedItems

            val draggedItems = selectedCells.map { item ->
                item.toSerializedString()
            }

            if (draggedItems.isNotEmpty()) {
                val dragboard = itemsTable.startDragAndDrop(TransferMode.COPY)
                val content = ClipboardContent()
                content.putString(draggedItems.joinToString("\n"))
                dragboard.setContent(content)
            }
            it.consume()
        }

        // Drops are offered only away from the root view and the headers. Files accepted by
        // checkAcceptSendFiles are taken only on the remote side, and serialized items only when
        // the first one belongs to the other side.
        itemsTable.setOnDragOver { dragEvent ->
            if (path == homePath) return@setOnDragOver
            if (clickOnHeader(dragEvent.target)) {
                return@setOnDragOver
            }

            when {
                //со вне
                checkAcceptSendFiles(dragEvent) -> {
                    if (fileTaskSide == FileTaskSide.REMOTE) {
                        dragEvent.acceptTransferModes(TransferMode.COPY)
                    }
                }

                //между двумя таблицами
                dragEvent.dragboard.hasString() -> {
                    val draggedItemsString = dragEvent.dragboard.string
                    val draggedItemsList = draggedItemsString.split("\n")
                    // mapNotNull drops lines that do not parse.
                    val restoredItems = draggedItemsList.mapNotNull { serializedString ->
                        FileListItemModel.fromSerializedString(serializedString)
                    }

                    restoredItems.firstOrNull()?.let { dragModel ->
                        if (dragModel.side != fileTaskSide) {
                            dragEvent.acceptTransferModes(TransferMode.COPY)
                        }
                    }
                }
            }
            dragEvent.consume()
        }

        // A drop sends the items toward this pane by passing transferFile the opposite side. The
        // drop is marked complete before the data is read.
        itemsTable.setOnDragDropped { dragEvent ->
            if (path == homePath) return@setOnDragDropped
            if (clickOnHeader(dragEvent.target)) {
                return@setOnDragDropped
            }
            dragEvent.isDropCompleted = true

            // A LOCAL pane passes REMOTE and a REMOTE pane passes LOCAL.
            val taskSide = if (fileTaskSide == FileTaskSide.LOCAL) FileTaskSide.REMOTE else FileTaskSide.LOCAL
            val dragBoard = dragEvent.dragboard
            if (dragBoard.hasString()) {
                val draggedItemsString = dragEvent.dragboard.string
                val draggedItemsList = draggedItemsString.split("\n")
                val fileListItemModels = ArrayList<FileListItemModel>()
                val restoredItems = draggedItemsList.mapNotNull { serializedString ->
                    FileListItemModel.fromSerializedString(serializedString)
                }
                fileListItemModels.addAll(restoredItems)
                // Items dragged from the other table: first argument null, second this pane's
                // path.
                transferFile?.invoke(null, path, taskSide, fileListItemModels)
            }

            if (dragBoard.hasFiles()) {
                val files = dragBoard.files
                // Only regular files from the dragboard are kept, so dropped folders are skipped.
                val filesList = files.filter {
                    it.isFile
                }

                val fileListItemModels = ArrayList<FileListItemModel>()
                fileListItemModels.addAll(filesList.map {
                    // Each file becomes a DOCUMENT model with its last-modified value and byte
                    // length, placed under this pane's path.
                    FileListItemModel(
                        nameFile = it.name,
                        dateOfChange = it.lastModified(),
                        size = it.length(),
                        type = FileType.DOCUMENT,
                        path = path,
                        side = taskSide,
                    )
                })
                // The parent folder of the first kept file is sent as the first argument; it is
                // null when no regular file was dropped.
                val parentPath = filesList.firstOrNull()?.parent
                transferFile?.invoke(parentPath, path, taskSide, fileListItemModels)
            }
            dragEvent.consume()
        }

        // The name column fills the width the other columns leave, minus 2 px. An 800 px table
        // with date 116, size 82 and extension 70 gives 800 - 116 - 82 - 70 - 2 = 530 px. The
        // binding depends only on the table width, so it is recomputed when that width changes,
        // not when another column is resized.
        nameColumn.prefWidthProperty().bind(
            Bindings.createDoubleBinding(
                {
                    if (columns.contains(extensionColumn)) {
                        itemsTable.widthProperty()
                            .subtract(dateOfChangeColumn.widthProperty())
                            .subtract(sizeColumn.widthProperty())
                            .subtract(extensionColumn.widthProperty())
                            .subtract(2)
                            .value
                    } else {
                        itemsTable.widthProperty()
                            .subtract(dateOfChangeColumn.widthProperty())
                            .subtract(sizeColumn.widthProperty())
                            .subtract(2)
                            .value
                    }
                },
                itemsTable.widthProperty()
            )
        )
    }

    /**
     * Returns to the root view: clears selection, shows the home label, disables the path bar
     * buttons and asks the owner for the root listing.
     */
    private fun homeDirectory() {
        clearSelection?.invoke()
        pathPane.setPath(homePath)
        pathPane.setDisableControlButtons(true)
        path = homePath
        homeDir?.invoke()
    }

    /**
     * An empty path from the owner means the root view and is shown as the home label.
     */
    fun setCurrentPath(currentPath: String) {
        path = if (currentPath == "") homePath else currentPath
        pathPane.setPath(path)
    }

    /**
     * A click counts as a header click when it lands on a built-in header label, the custom header
     * or its text, a built-in column header, or any Rectangle.
     */
    private fun clickOnHeader(target: EventTarget) =
        when {
            target is Label ->
                when {
                    target.parent is TableColumnHeader -> true
                    target.id == "customHeaderTable" -> true
                    else -> false
                }

            target is Text && target.parent.id == "customHeaderTable" -> true
            target is CustomHeaderTable -> true
            target is TableColumnHeader -> true
            target is Rectangle -> true
            else -> false
        }

    /**
     * The selection is copied first, because clearing empties the live list. With items A, B and C
     * and only B selected, A and C end up selected.
     */
    private fun reverseSelection() {
        val selectedItems = ArrayList(itemsTable.selectionModel.selectedItems)
        itemsTable.selectionModel.clearSelection()

        itemsTable.items.forEach { item ->
            if (item !in selectedItems) {
                itemsTable.selectionModel.select(item)
            }
        }
    }

    /**
     * Requests a listing of pathTo, or of the current path when it is null. The sort order is
     * saved first so updateSort can restore it on the new items. The home label is sent as an
     * empty string and disables the path bar buttons; path itself is changed only by
     * setCurrentPath.
     */
    fun openPath(pathTo: String? = null) {
        val path = pathTo ?: this.path
        currentSortOrder = itemsTable.sortOrder.toList()
        val newPath = if (path == homePath) "" else path
        pathPane.setDisableControlButtons(newPath == "")
        onDoubleMouseClicked?.invoke(newPath)
    }

    /**
     * Opens an item by name, or by the item's own path for drives and system folders, which then
     * must be non-null. It returns at once while disablePathPane is set, so a second open cannot
     * start before the listing answers; errorGetFilesList clears the flag on failure.
     */
    private fun openFolder(type: FileType? = null, dirPath: String? = null, dirName: String) {
        if (pathPane.disablePathPane) return
        val newDir = when (type) {
            DISK, SYSTEM_DIR -> dirPath!!
            else -> dirName
        }
        pathPane.disablePathPane = true
        val pathTo = changeDir(newDir)
        openPath(pathTo)
        // The header buttons stay disabled until the next selection change runs checkType.
        headerPane.setDisableControlButtons(true, true)
    }

    fun errorGetFilesList() {
        pathPane.disablePathPane = false
    }

    /**
     * Builds the next path from the current one. ".." goes to the parent, or to the root view when
     * no parent is left. At the root view a drive name such as C: becomes C:/. A path ending in /
     * gets the name appended, so / and home give /home. Otherwise a / is inserted, so C:/Users and
     * Docs give C:/Users/Docs.
     */
    private fun changeDir(dir: String): String {
        return if (dir == "..") {
            val result = splitStringAndExcludeLast(path)
            if (result == "") homePath else result
        } else {
            pathPane.setDisableControlButtons(false)
            if (path == homePath) {
                if (dir.contains(":") && dir.length == 2) dir + "/" else dir
            } else {
                if (path.last().toString().contentEquals("/")) {
                    path + dir
                } else {
                    "$path/$dir"
                }
            }
        }
    }

    /**
     * Drops the last segment of a slash path. C:/Users splits into C: and Users, leaves C:, and
     * gets a trailing slash, giving C:/. /home/user gives /home. /home leaves an empty string and
     * is then set to /. C:/ splits into C: and an empty segment and gives an empty string, which
     * changeDir turns into the root view.
     */
    private fun splitStringAndExcludeLast(input: String): String {
        val substrings = input.split("/")
        var result = ""

        if (substrings.size == 2 && substrings[1] == "") {
            if (substrings[1].length == 2) {
                result = substrings[1] + "/"
            }
        } else {
            result = substrings.dropLast(1).joinToString("/")
        }

        if (result.length == 2 && result.last().toString() == ":") {
            result += "/"
        }

        if (substrings[0] == "" && substrings[1] != "" && substrings.size == 2) {
            result = "/"
        }
        return result
    }

    /**
     * Replaces the table's list and moves the re-sort listener from the old list to the new one,
     * so only the shown list triggers it.
     */
    fun setItems(list: ObservableList<FileListItemModel>) {
        itemsTable.items.removeListener(listChangeListener)
        itemsTable.items = list
        list.addListener(listChangeListener)
    }

    /**
     * Recomputes the header button states from the selection. The second argument disables folder
     * creation unless the selection is non-empty with no drive or system folder in it, or is empty
     * outside the root view. Selecting one plain folder passes false for both; an empty selection
     * at the root view disables creation.
     */
    private fun checkType() {
        val selectedItems = itemsTable.selectionModel.selectedItems

        // A drive, a system folder or ".." can be neither sent nor removed: any of them in the selection blocks both.
        val isEnable = selectedItems?.any { it.type in listOf(SYSTEM_DIR, BACK_DIR, DISK) } ?: false

        var isEnableCreateFolder = selectedItems?.let { items ->
            items.isNotEmpty() && items.none { it.type in listOf(SYSTEM_DIR, DISK) }
        } ?: false

        if (selectedItems.isEmpty() && path != homePath) {
            isEnableCreateFolder = true
        }

        headerPane.setDisableControlButtons(isEnable, !isEnableCreateFolder)
    }

    /**
     * Applies the same rule as the Enter key, for a double click.
     */
    private fun handleDoubleClick() {
        val selection = itemsTable.selectionModel.selectedItem ?: return
        if (isOpenableType(selection.type)) {
            openFolder(selection.type, selection.path, selection.nameFile)
        }
    }

    fun clearSelections() {
        itemsTable.selectionModel.clearSelection()
    }

    fun isTableFocus(): Boolean {
        return itemsTable.isFocused
    }

    /**
     * Refocuses the table and reselects the row stored when focus was lost.
     */
    fun changeFocus() {
        itemsTable.requestFocus()
        itemsTable.selectionModel.select(saveSelectionIndex)
    }

    private fun isOpenableType(type: FileType): Boolean {
        return when (type) {
            FOLDER,
            DISK,
            SYSTEM_DIR,
            BACK_DIR, -> true

            else -> false
        }
    }

    /**
     * Builds a folder model with the localized default name, a time in whole seconds, size 0, and
     * this pane's path and side, then passes it to createFolder. The table is not changed here;
     * onCreateDirectoryFinish starts the rename once the owner reports back.
     */
    private fun createFolder() {
        itemsTable.selectionModel.clearSelection()
        val current = System.currentTimeMillis() / 1000
        val fileModel = FileListItemModel(
            nameFile = localeService.tr("rda.file_transfer.table.list.new_folder"),
            dateOfChange = current,
            size = 0, type = FOLDER, path = path, side = fileTaskSide
        )
        createFolder?.invoke(fileModel)
    }

    /**
     * With no list given, the current selection is copied and sent, with this pane's path as the
     * first argument and null as the second.
     */
    private fun startFileTransferred(fileListItemModels: ObservableList<FileListItemModel>? = null) {
        val transferredList = fileListItemModels ?: itemsTable.selectionModel.selectedItems
        transferFile?.invoke(path, null, fileTaskSide, transferredList.toList())
    }

    /**
     * Connects the context-menu actions to this pane. init does not call it, so these actions are
     * wired only when the owner calls it.
     */
    fun bindListenersContextMenu() {
        contextMenuCell.renameItemAction = {
            renameAction()
        }

        contextMenuCell.deleteItemsAction = {
            deleteFiles(it)
        }

        contextMenuCell.createFolderAction = {
            createFolder()
        }

        contextMenuCell.transferFileAction = {
            startFileTransferred(it)
        }
    }

    /**
     * Starts an in-place rename of the selected row. editableFile is stored before the selection
     * is cleared, because the name cell looks the item up by it when the edit ends, not by
     * selection.
     */
    private fun renameAction() {
        editableFile = itemsTable.selectionModel.selectedItem
        val row = itemsTable.selectionModel.selectedIndex
        itemsTable.isEditable = true
        itemsTable.edit(row, nameColumn)
        itemsTable.selectionModel.clearSelection()
    }

    /**
     * The back entry is never sent for deletion. The filtered view is copied into a plain list
     * before it is handed over.
     */
    private fun deleteFiles(list: ObservableList<FileListItemModel>) {
        val removedList = list.filtered {
            it.type != BACK_DIR
        }
        deleteItems?.invoke(removedList.toList())
    }

    /**
     * Selecting the new folder first makes renameAction take it as the item to rename.
     */
    fun onCreateDirectoryFinish(fileModel: FileListItemModel) {
        itemsTable.scrollTo(fileModel)
        itemsTable.selectionModel.select(fileModel)
        renameAction()
    }

    /**
     * Reapplies the saved sort after new items arrive and scrolls to the top. On later calls, a
     * focused table gets row 0 selected for a drive listing or a single-row list, else row 1. The
     * first call selects nothing. An empty list returns before firstLaunch is cleared.
     */
    fun updateSort(isDrive: Boolean) {
        if (itemsTable.items.isEmpty()) return
        itemsTable.scrollTo(itemsTable.items[0])

        itemsTable.sortOrder.clear()
        itemsTable.sortOrder.addAll(currentSortOrder)
        itemsTable.sort()

        if (!firstLaunch) {
            if (itemsTable.isFocused) {
                val selectedIndex =
                    if (itemsTable.items.size > 1) {
                        if (isDrive) {
                            0
                        } else {
                            1
                        }
                    } else {
                        0
                    }
                itemsTable.selectionModel.select(selectedIndex)
            }
        }
        firstLaunch = false
    }

    fun changeHostUserInfo(infoAboutUser: InfoAboutUser) {
        headerPane.changeHostUserInfo(infoAboutUser)
    }

    /**
     * Removes the listeners held in fields and the mouse and key handlers, and clears the row
     * factory and every column's cell and value factories.
     */
    fun onDestroy() {
        // One cell is built from each column's factory so that its onDestroy can be called
        val nameCell = nameColumn.cellFactory.call(nameColumn) as NameFileCell
        val modificationDateCell = dateOfChangeColumn.cellFactory.call(dateOfChangeColumn) as ModificationDateCell
        val sizeCell = sizeColumn.cellFactory.call(sizeColumn) as SizeCell
        val extensionCell = extensionColumn.cellFactory.call(extensionColumn) as ExtensionCell

        nameCell.onDestroy()
        modificationDateCell.onDestroy()
        sizeCell.onDestroy()
        extensionCell.onDestroy()

        itemsTable.onMouseClicked = null
        itemsTable.focusedProperty().removeListener(focusPropertyListener)
        itemsTable.items.removeListener(listChangeListener)
        itemsTable.sortOrder.removeListener(sortInvalidationListener)
        itemsTable.selectionModel.selectedItems.removeListener(listSelectedItemsListener)

        // The factories are cleared only after the cells above have been built from them.
        itemsTable.rowFactory = null
        nameColumn.cellFactory = null
        nameColumn.setCellValueFactory(null)
        dateOfChangeColumn.cellFactory = null
        dateOfChangeColumn.setCellValueFactory(null)
        sizeColumn.cellFactory = null
        sizeColumn.setCellValueFactory(null)
        extensionColumn.cellFactory = null
        extensionColumn.setCellValueFactory(null)

        onKeyPressed = null
    }
}

/*
 * Shows one side of a file-transfer view, local or remote, as a JavaFX panel: a control bar with
 * home, path, delete, new-folder and transfer controls sits above a sortable, multi-select table
 * of FileListItemModel entries. The pane does no file work itself. Buttons, keys, the context
 * menu, drag and drop and double clicks all end in calls to its nullable callback properties,
 * which the owner must assign. The current directory is the `path` string, and the translated home
 * label stands for the top-level listing; most actions are ignored while `path` equals it. The
 * sort order is saved by openPath and applied again whenever the item list changes or updateSort
 * runs. init calls bindListeners, the owner calls bindListenersContextMenu separately, and
 * onDestroy detaches what those registered.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.checkAcceptSendFiles
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ExtensionModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ModificationDateModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.NameFileModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.SizeModel
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.FileListView
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell.BaseCell
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell.ExtensionCell
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell.ModificationDateCell
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell.NameFileCell
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell.SizeCell
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.contextmenu.FileListContextMenu
import com.fenteno.rda.utils.formatDate
import com.fenteno.rda.utils.formatFileSize
import com.fenteno.rda.utils.getExtensionFile
import javafx.beans.InvalidationListener
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.css.PseudoClass
import javafx.event.EventTarget
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.TableRow
import javafx.scene.control.TableView
import javafx.scene.control.skin.TableColumnHeader
import javafx.scene.input.ClipboardContent
import javafx.scene.input.KeyCode
import javafx.scene.input.MouseButton
import javafx.scene.input.TransferMode
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle
import javafx.scene.text.Font
import org.joda.time.format.DateTimeFormat

//Панель управления файлами
class FileTreePane(
    val fileTaskSide: FileTaskSide,
    val osContext: OSContext,
) : VBox() {
    /**
     * The translated home label also serves as the "at home" value of path. Every `path !=
     * homePath` check relies on the two being the same string, so onLocaleChange translates this
     * again and moves path along with it.
     */
    private var homePath = if (fileTaskSide == FileTaskSide.LOCAL) tr("rda.file_transfer.home_local") else tr("rda.file_transfer.home_remote")
    /**
     * The current directory as shown in pathLabel. It is changed by changeDir, homeDirectory and
     * onLocaleChange, and read by transfers, drops and openPath.
     */
    var path: String = homePath

    //Обработчики событий компанента
    var deleteItems: ((List<FileListItemModel>) -> Unit)? = null //Удаление файла/папки
    var createFolder: ((FileListItemModel) -> Unit)? = null //Создание папки
    var rename: ((FileListItemModel, String) -> Unit)? = null //Переименование файла/папки
    /**
     * Arguments are source directory, destination directory, side and items. Toolbar, key and menu
     * transfers pass this pane's path as the source, a null destination and this pane's side.
     * Drops pass a null or file-parent source, this pane's path as the destination, and the
     * opposite side.
     */
    var transferFile: ((String?, String?, FileTaskSide, List<FileListItemModel>) -> Unit)? =null //Передача файла
    var homeDir: (() -> Unit)? = null //Обработчик кнопки"home"
    /**
     * Invoked only from openPath after any navigation (double click, Enter, Backspace), with the
     * new path, or with an empty string when at home.
     */
    var onDoubleMouseClicked: ((String) -> Unit)? = null //Обработчик двойного щелчка левой кнопкой мыши
    /**
     * Invoked by Ctrl+R, or Cmd+R on Mac, from the key handler.
     */
    var updateLists: (() -> Unit)? = null
    /**
     * Invoked when the table gains focus and when the home button is used.
     */
    var clearSelection: (() -> Unit)? = null

    /**
     * Top bar holding controlPane. Its 56 px cap fits the 31 px control row plus its 12 px top and
     * bottom margins (31 + 12 + 12 = 55).
     */
    private val parentControlPane = StackPane().apply {
        styleClass.addAll("bottom-border", "parent-control-pane")
        maxHeight = 56.0
    }

    private val controlPane = HBox().apply {
        maxHeight = 31.0
        minHeight = 31.0
        spacing = 10.0
        alignment = Pos.CENTER
    }.also {
        // The margin is set through StackPane because controlPane is a child of parentControlPane.
        StackPane.setMargin(it, Insets(12.0, 16.0, 12.0, 16.0))
    }

    private val homeButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("file-manager-home")
    }

    private val removeButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("file-manager-delete")
    }.also {
        HBox.setMargin(it, Insets(0.0, 2.0, 0.0, 0.0))
    }

    private val createFolderButton = IconButton().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = Icons.get("file-manager-create-folder")
    }

    /**
     * Groups the transfer icon and its label into one clickable control. The click handler, the
     * disable state and the hover/press styling all apply to this box as a whole.
     */
    private val downloadBox = HBox().apply {
        styleClass.addAll("download-box")
        spacing = 4.0
        alignment = Pos.CENTER
        prefHeight = 34.0
        minHeight = 34.0
    }

    //Если локальная папка, то кнопка перенести, если удаленная, то скачать
    private val iconDownload = if (fileTaskSide == FileTaskSide.REMOTE) Icons.get("file-manager-download")
    else Icons.get("file-manager-upload")

    /**
     * An IconImage rather than a button, so its regular, hover, active and disabled icon variants
     * are swapped by hand in the helper methods below.
     */
    private val downloadFileButton = IconImage().apply {
        prefWidth = 24.0
        prefHeight = 24.0
        icon = iconDownload?.regular
    }.also {
        HBox.setMargin(it, Insets(0.0, 0.0, 0.0, 2.0))
    }

    /**
     * Text and minimum width are set in onLocaleChange, which init calls.
     */
    private val downloadFileLabel = Label().apply {
        styleClass.addAll("medium", "download-label")
    }

    /**
     * Starts out showing the home label. Its width is bound in bindListeners to the space the
     * buttons leave over.
     */
    private val pathLabel = Label().apply {
        styleClass.addAll("medium", "color-grey-90", "size-14")
        text = path
    }.also {
        HBox.setMargin(it, Insets(0.0, 0.0, 0.0, 2.0))
    }

    /**
     * These pseudo-classes are set by hand on the label and the box, so hovering or pressing any
     * part of the transfer control styles the whole group alike.
     */
    private val pseudoClassHover = PseudoClass.getPseudoClass("hover")
    private val pseudoClassActive = PseudoClass.getPseudoClass("active")

    /**
     * The four hover/press listeners work the same way: each change on the button, the label or
     * the box updates the icon variant and the pseudo-class on both the label and the box.
     * downloadBox reuses the button's listeners.
     */
    private val downloadFileLabelHoverListeners : ChangeListener<Boolean> = ChangeListener { _, _, newValue ->
        downloadFileButtonHover(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassHover, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassHover, newValue)
    }

    private val downloadFileButtonHoverListeners : ChangeListener<Boolean> = ChangeListener { _, _, newValue ->
        downloadFileButtonHover(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassHover, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassHover, newValue)
    }

    private val downloadFileLabelActiveListeners : ChangeListener<Boolean> = ChangeListener { _, _, newValue ->
        downloadFileButtonActive(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassActive, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassActive, newValue)
    }

    private val downloadFileButtonActiveListeners : ChangeListener<Boolean> = ChangeListener { _, _, newValue ->
        downloadFileButtonActive(newValue)
        downloadFileLabel.pseudoClassStateChanged(pseudoClassActive, newValue)
        downloadBox.pseudoClassStateChanged(pseudoClassActive, newValue)
    }

    /**
     * Gaining focus invokes clearSelection. Losing focus stores the selected index, which
     * changeFocus later selects again.
     */
    private val focusPropertyListener : ChangeListener<Boolean> = ChangeListener { _, _, newValue ->
        if (newValue) clearSelection?.invoke()
        else saveSelectionIndex = itemsTable.selectionModel.getSelectedIndex()
    }

    /**
     * Shown by the table whenever its item list is empty. The text is translated again in
     * onLocaleChange.
     */
    private val placeholderLabel: Label = Label().apply {
        styleClass.addAll("placeholder-label")
        text = tr( "rda.file_transfer.file_manager.placeholder")
    }

    private var saveSelectionIndex = 0

    /**
     * Built for this pane's side. init gives it a supplier of the current selection, and
     * bindListenersContextMenu assigns its actions.
     */
    private val contextMenuCell = FileListContextMenu(fileTaskSide)

    /**
     * Holds the row node, not the item, that most recently became selected. The Context Menu key
     * uses its screen position to place the menu.
     */
    private var lastSelectedRow = SimpleObjectProperty<TableRow<FileListItemModel>?>()

    private val itemsTable  = FileListView().apply {
        styleClass.addAll("medium", "table-view")
        VBox.setVgrow(this, Priority.ALWAYS)
        selectionModel.selectionMode = SelectionMode.MULTIPLE
        // Resizing a column takes width from, or gives it to, the columns to its right.
        columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_SUBSEQUENT_COLUMNS
        VBox.setMargin(this , Insets(0.0, 1.0, 3.0, 0.0))
        padding = Insets(0.0)
        // Each row reports itself to lastSelectedRow when it becomes selected. Deselection does
        // not reset the property.
        setRowFactory {
            TableRow<FileListItemModel>().apply {
                selectedProperty().addListener{_, _, isNowSelected ->
                    if (isNowSelected) {
                        lastSelectedRow.set(this)
                    }
                }
            }
        }
        placeholder = placeholderLabel
    }

    /**
     * Every cell-factory call adds that cell's onDestroy here. The list only grows until onDestroy
     * runs the closures and clears it.
     */
    private val cellDestroyers = ArrayList<() -> Unit>()

    /**
     * Each column uses a CustomHeaderTable as its graphic to show the title and the sort state.
     * The header's width is bound to the column's prefWidth.
     */
    private val nameColumnCustomHeader = CustomHeaderTable()
    private val nameColumn = TableColumn<FileListItemModel, NameFileModel>().apply {
        id = "nameColumn"
        setCellValueFactory { cellData ->NameFileModel(cellData.value.nameFileProperty as StringProperty, cellData.value.type) }
        setCellFactory {
            // cancelEdit receives the edited name. It searches the current items for one equal to
            // editableFile and renames only if one is found. If the list was reloaded and no
            // longer holds that entry, no rename happens, but editing is still switched off.
            NameFileCell().also { cell -> cellDestroyers.add { cell.onDestroy() } }.apply {
                cancelEdit = { newName ->
                    var item : FileListItemModel? = null
                    for(i in itemsTable.items) {
                        if (i == editableFile) {
                            item = i
                            break
                        }
                    }
                    if (item != null) rename?.invoke(item, newName)
                    itemsTable.isEditable = false
                }

                // Gives focus back to the table when the cell asks for it.
                changeFocus = {
                    itemsTable.requestFocus()
                }
            }
        }
        // Every sortType change picks the comparator and updates the header indicator. Any value
        // other than ASCENDING or DESCENDING shows the header as unsorted, yet still installs the
        // descending comparator.
        sortTypeProperty().addListener { _, _, newSortType ->
            val comparator = if (newSortType == TableColumn.SortType.ASCENDING) {
                nameColumnCustomHeader.sortAscending()
                CustomNameFileComparatorAscending()
            }
            else if (newSortType == TableColumn.SortType.DESCENDING) {
                nameColumnCustomHeader.sortDescending()
                CustomNameFileComparatorDescending()
            }
            else {
                nameColumnCustomHeader.sortNull()
                //comparator по умолчанию
                CustomNameFileComparatorDescending()
            }
            // The TableView uses this comparator when it sorts by this column.
            setComparator(comparator)
        }
        minWidth = 70.0
        prefWidth = 200.0
        isSortable = true
        isReorderable = false
        graphic = nameColumnCustomHeader
        // A zero-width sort node hides the built-in sort arrow, so only the custom header shows
        // the direction.
        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }

        // The header follows the visibility of the sort node without looking at sortType: hidden
        // resets the header to unsorted, and shown sets it to ascending.
        sortNode.visibleProperty().addListener { _, _, newValue ->
            if (!newValue) nameColumnCustomHeader.sortNull()
            else nameColumnCustomHeader.sortAscending()
        }

        nameColumnCustomHeader.prefWidthProperty().bind(prefWidthProperty())
    }

    private val dateOfChangeColumnCustomHeader = CustomHeaderTable()
    private val dateOfChangeColumn = TableColumn<FileListItemModel, ModificationDateModel>().apply {
        id = "dateOfChangeColumn"
        // A new formatter with two-digit day and month, a four-digit year and 24-hour time is
        // built on every cell-value request.
        setCellValueFactory {cellData ->
            val dateOfChange = cellData.value.dateOfChange
            val formatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm")
            ModificationDateModel(formatDate(dateOfChange, formatter))
        }
        setCellFactory {
            ModificationDateCell().also { cell -> cellDestroyers.add { cell.onDestroy() } }
        }
        sortTypeProperty().addListener { _, _, newSortType ->
            val comparator = if (newSortType == TableColumn.SortType.ASCENDING) {
                dateOfChangeColumnCustomHeader.sortAscending()
                CustomModificationDateComparatorAscending()
            }
            else if (newSortType == TableColumn.SortType.DESCENDING) {
                dateOfChangeColumnCustomHeader.sortDescending()
                CustomModificationDateComparatorDescending()
            }
            else {
                dateOfChangeColumnCustomHeader.sortNull()
                CustomModificationDateComparatorDescending()
            }
            setComparator(comparator)
        }
        minWidth = 70.0
        prefWidth = 200.0
        isSortable = true
        isReorderable = false
        graphic = dateOfChangeColumnCustomHeader
        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }
        sortNode.visibleProperty().addListener { _, _, newValue ->
            if (!newValue) dateOfChangeColumnCustomHeader.sortNull()
            else dateOfChangeColumnCustomHeader.sortAscending()
        }

        dateOfChangeColumnCustomHeader.prefWidthProperty().bind(prefWidthProperty())
    }

    private val sizeColumnCustomHeader = CustomHeaderTable()
    private val sizeColumn = TableColumn<FileListItemModel, SizeModel>().apply {
        id = "sizeColumn"
        // The displayed size string depends on both the byte count and the item type.
        setCellValueFactory {cellData ->
            SizeModel(formatFileSize(cellData.value.size, cellData.value.type))
        }
        setCellFactory {
            SizeCell().also { cell -> cellDestroyers.add { cell.onDestroy() } }
        }
        sortTypeProperty().addListener { _, _, newSortType ->
            val comparator = if (newSortType == TableColumn.SortType.ASCENDING) {
                sizeColumnCustomHeader.sortAscending()
                CustomSizeComparatorAscending()
            }
            else if (newSortType == TableColumn.SortType.DESCENDING) {
                sizeColumnCustomHeader.sortDescending()
                CustomSizeComparatorDescending()
            }
            else {
                sizeColumnCustomHeader.sortNull()
                //comparator по умолчанию
                CustomSizeComparatorDescending()
            }
            setComparator(comparator)
        }
        minWidth = 70.0
        prefWidth = 100.0
        isSortable = true
        isReorderable = false
        graphic = sizeColumnCustomHeader
        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }
        sortNode.visibleProperty().addListener { _, _, newValue ->
            if (!newValue) sizeColumnCustomHeader.sortNull()
            else sizeColumnCustomHeader.sortAscending()
        }

        sizeColumnCustomHeader.prefWidthProperty().bind(prefWidthProperty())
    }

    private val extensionColumnCustomHeader = CustomHeaderTable()
    private val extensionColumn = TableColumn<FileListItemModel, ExtensionModel>().apply {
        id = "extensionColumn"
        // The extension is derived from both the file name and its type.
        setCellValueFactory {cellData ->
            ExtensionModel(getExtensionFile(cellData.value.nameFile, cellData.value.type))
        }
        setCellFactory {
            ExtensionCell().also { cell -> cellDestroyers.add { cell.onDestroy() } }
        }
        sortTypeProperty().addListener { _, _, newSortType ->
            val comparator = if (newSortType == TableColumn.SortType.ASCENDING) {
                extensionColumnCustomHeader.sortAscending()
                CustomExtensionComparatorAscending()
            }
            else if (newSortType == TableColumn.SortType.DESCENDING) {
                extensionColumnCustomHeader.sortDescending()
                CustomExtensionComparatorDescending()
            }
            else {
                extensionColumnCustomHeader.sortNull()
                //comparator по умолчанию
                CustomExtensionComparatorDescending()
            }
            setComparator(comparator)
        }
        minWidth = 70.0
        prefWidth = 100.0
        isSortable = true
        isReorderable = false
        graphic = extensionColumnCustomHeader
        sortNode = StackPane().apply {
            maxWidth = 0.0
            minWidth = 0.0
        }
        sortNode.visibleProperty().addListener { _, _, newValue ->
            if (!newValue) extensionColumnCustomHeader.sortNull()
            else extensionColumnCustomHeader.sortAscending()
        }

        extensionColumnCustomHeader.prefWidthProperty().bind(prefWidthProperty())
    }

    /**
     * The four columns in display order. init copies them into the table's columns.
     */
    private val columns: ArrayList<TableColumn<FileListItemModel, *>> = ArrayList()

    /**
     * Set by renameAction to the row being renamed and matched by the name cell's cancelEdit.
     */
    private var editableFile : FileListItemModel? = null

    //Костыль для сохранения сортировки панели при смене директории
    private var currentSortOrder = itemsTable.sortOrder.toList()

    /**
     * On every change to the item list, the order saved in currentSortOrder is put back and the
     * table sorted again, once for each sub-change. Loading a new directory listing therefore
     * keeps the sort chosen before navigation.
     */
    private val listChangeListener = ListChangeListener<FileListItemModel> { change ->
        while (change.next()) {
            itemsTable.sortOrder.clear()
            itemsTable.sortOrder.addAll(currentSortOrder)
            itemsTable.sort()
        }
    }

    /**
     * Each selection change recomputes which control buttons are enabled.
     */
    private val listSelectedItemsListener = ListChangeListener<FileListItemModel> { change->
        while (change.next()) {
            checkType()
        }
    }

    /**
     * Mirror the last values passed to setDisableControlButtons. The context menu receives their
     * negation as its "enabled" flags.
     */
    private var controlDisabled = false
    private var controlFolderDisabled = false

    /**
     * Only the first column in sortOrder is examined. Its header is set to descending or ascending
     * by matching column ids, and the headers of other columns are left as they are.
     */
    private val sortInvalidationListener = InvalidationListener {
        val sortOrder = itemsTable.sortOrder
        if (sortOrder != null && sortOrder.isNotEmpty()) {
            val column = itemsTable.sortOrder[0]
            when (column.id) {
                nameColumn.id -> {
                    if (column.sortType == TableColumn.SortType.DESCENDING) nameColumnCustomHeader.sortDescending()
                    else nameColumnCustomHeader.sortAscending()
                }

                dateOfChangeColumn.id -> {
                    if (column.sortType == TableColumn.SortType.DESCENDING) dateOfChangeColumnCustomHeader.sortDescending()
                    else dateOfChangeColumnCustomHeader.sortAscending()
                }

                sizeColumn.id -> {
                    if (column.sortType == TableColumn.SortType.DESCENDING) sizeColumnCustomHeader.sortDescending()
                    else sizeColumnCustomHeader.sortAscending()
                }

                extensionColumn.id -> {
                    if (column.sortType == TableColumn.SortType.DESCENDING) extensionColumnCustomHeader.sortDescending()
                    else extensionColumnCustomHeader.sortAscending()
                }
            }
        }

    }
    /**
     * init sets this to true, so the first updateSort after construction skips the automatic row
     * selection and then clears it.
     */
    private var firstLaunch = false
    init {
        // The menu pulls the live selection when it needs it, rather than being handed a copy.
        contextMenuCell.getCurrentSelectedItems = {
            itemsTable.selectionModel.selectedItems
        }

        columns.addAll(listOf(nameColumn, dateOfChangeColumn, sizeColumn, extensionColumn))
        itemsTable.columns.setAll(columns)
        with(downloadBox) {
            children.addAll(downloadFileButton, downloadFileLabel)
        }
        with(controlPane) {
            children.addAll(homeButton, pathLabel, removeButton, createFolderButton, downloadBox)
        }

        styleClass.addAll("corner-radius-8", "border", "file-tree-pane")
        // Every control starts disabled until a selection enables them through checkType.
        setDisableControlButtons(true, true)

        with(parentControlPane) {
            children.addAll(controlPane)
        }

        with(this) {
            children.addAll(parentControlPane, itemsTable)
        }

        // Fills in the translated texts, then attaches all handlers. bindListenersContextMenu is
        // not called here.
        onLocaleChange()
        bindListeners()
        firstLaunch = true
    }

    /**
     * The order matters: changeDir must update path before openPath passes it to
     * onDoubleMouseClicked. The buttons are then disabled because the selection they depended on
     * is about to be replaced.
     */
    private fun openFolder(dirName: String) {
        pathLabel.text = path
        changeDir(dirName)
        openPath()
        setDisableControlButtons(true, true)
    }

    /**
     * Moves listChangeListener from the old list to the new one, so only the list currently shown
     * triggers a sort.
     */
    fun setItems(list: ObservableList<FileListItemModel>) {
        itemsTable.items?.removeListener(listChangeListener)
        itemsTable.items = list
        list.addListener(listChangeListener)
    }


    /**
     * Null means the current table selection, which the toolbar and F5 use; the context menu
     * passes its own list. toList takes a snapshot, so later selection changes do not alter what
     * was sent.
     */
    private fun startFileTransferred(fileListItemModels: ObservableList<FileListItemModel>? = null) {
        val transferredList = fileListItemModels ?: itemsTable.selectionModel.selectedItems
        transferFile?.invoke(path, null, fileTaskSide, transferredList.toList())
    }

    /**
     * Any type other than DOCUMENT or IMAGE is treated as something that can be opened, and its
     * name is passed to changeDir.
     */
    private fun handleDoubleClick() {
        val selectedItem = itemsTable.selectionModel.selectedItem ?: return
        //Если выбранный файл не документ или изображение, то открыть выбранную папку
        if (!arrayOf(FileType.DOCUMENT, FileType.IMAGE).contains(selectedItem.type)) openFolder(selectedItem.nameFile)
    }

    /**
     * BACK_DIR entries are dropped before deleteItems is called. A selection holding only such an
     * entry still results in a call with an empty list.
     */
    private fun deleteFiles(list: ObservableList<FileListItemModel>) {
        //Удаление выбранных папок/файлов
        val removedList =
        list.filtered {
            it.type != FileType.BACK_DIR
        }
        deleteItems?.invoke(removedList.toList())
    }

    /**
     * Decides whether a mouse or drag target belongs to a column header: labels inside a
     * TableColumnHeader, a node or Text parent with id "customHeaderTable", a CustomHeaderTable, a
     * TableColumnHeader itself, or any Rectangle wherever it sits.
     */
    private fun clickOnHeader(target: EventTarget) : Boolean {
        //Нажатие мыши на заголовок
        if (target is javafx.scene.control.Label) {
            if (target.parent is TableColumnHeader) return true
            if (target.id == "customHeaderTable")  return true
        }
        if (target is javafx.scene.text.Text) {
            if (target.parent.id == "customHeaderTable") return true
        }
        if (target is CustomHeaderTable) return true
        if (target is TableColumnHeader) return true
        if (target is Rectangle) return true
        return false
    }

    /**
     * Called by init. Each call registers every handler again, and onDestroy removes one
     * registration of each.
     */
    fun bindListeners() {

        itemsTable.sortOrder.addListener(sortInvalidationListener)

        // A primary double click outside a BaseCell and off the header opens the selection. A
        // secondary click off the header shows the context menu at the cursor.
        itemsTable.onMouseClicked = { event->
            itemsTable.requestFocus()
            if (event.button == MouseButton.PRIMARY && event.clickCount > 1) {
                if (event.target !is BaseCell) {
                    //Нажатие мыши на заголовок
                    if (clickOnHeader(event.target)) return@setOnMouseClicked

                    handleDoubleClick()
                }
            }
            else if (event.button == MouseButton.SECONDARY) {
                if (clickOnHeader(event.target)) return@setOnMouseClicked

                // The flags are passed negated, so the menu receives "enabled" values.
                contextMenuCell.prepareShowContext(!controlDisabled, !controlFolderDisabled, scene.window, event.screenX, event.screenY)
            }
        }

        itemsTable.focusedProperty().addListener(focusPropertyListener)

        downloadFileButton.hoverProperty().addListener(downloadFileButtonHoverListeners)

        downloadFileLabel.hoverProperty().addListener(downloadFileLabelHoverListeners)

        downloadFileButton.pressedProperty().addListener(downloadFileButtonActiveListeners)

        downloadFileLabel.pressedProperty().addListener(downloadFileLabelActiveListeners)

        downloadBox.hoverProperty().addListener(downloadFileButtonHoverListeners)

        downloadBox.pressedProperty().addListener(downloadFileButtonActiveListeners)

        controlPane.prefWidthProperty().bind(prefWidthProperty())

        // The path label gets whatever width the buttons leave. For example, a 500 px row with
        // three 24 px buttons and a 120 px downloadBox gives 500 − 72 − 120 = 308 px.
        pathLabel.prefWidthProperty().bind(controlPane.widthProperty()
            .subtract(homeButton.widthProperty())
            .subtract(removeButton.widthProperty())
            .subtract(createFolderButton.widthProperty())
            .subtract(downloadBox.widthProperty()))

        // The delete, new-folder and transfer controls do nothing while at home.
        removeButton.setOnMouseLeftClicked { //Удаление выбранных папок/файлов
            val selectedItems = itemsTable.selectionModel.selectedItems
            if (path != homePath) deleteFiles(selectedItems)
        }

        createFolderButton.setOnMouseLeftClicked {//Создание папки
            if (path != homePath) createFolder()
        }

        downloadBox.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY && path != homePath) {
                startFileTransferred()
            }
        }

        // Disables the controls first, because the home listing has no selection to act on.
        homeButton.setOnMouseLeftClicked { //Метод нажатия на кнопку"home"
            setDisableControlButtons(true, true)
            homeDirectory()
        }

        itemsTable.selectionModel.selectedItems.addListener(listSelectedItemsListener)

        // Attaches to the list present at this point; setItems moves the listener when the list is
        // replaced.
        itemsTable.items.addListener(listChangeListener)

        // A single if/else chain, so the first matching branch wins. For example, Cmd+Backspace on
        // Mac matches the delete branch before the plain Backspace branch, so it deletes instead
        // of going up. Reversing the selection is numpad * elsewhere and Shift+8 on Mac.
        this.setOnKeyPressed {event ->
            val isMac = osContext.os == OSContext.OS.MAC
            if (event.code == KeyCode.F5) {
                    if (path != homePath) startFileTransferred()
            }

            else if (event.code == KeyCode.F8 || event.code == KeyCode.DELETE) {
                if (path != homePath)
                    deleteFiles(itemsTable.selectionModel.selectedItems)
            }

            else if (event.isShiftDown && event.code == KeyCode.DELETE && !isMac) {
                if (path != homePath)
                    deleteFiles(itemsTable.selectionModel.selectedItems)
            }

            else if (event.isMetaDown && event.code == KeyCode.BACK_SPACE && isMac) {
                if (path != homePath)
                    deleteFiles(itemsTable.selectionModel.selectedItems)
            }

            else if (event.code == KeyCode.F7 || event.isControlDown && event.isShiftDown && event.code == KeyCode.N && !isMac) {
                if (path != homePath) createFolder()
            }

            else if (((event.isMetaDown && event.code == KeyCode.N) || (event.isMetaDown && event.isShiftDown && event.code == KeyCode.N)) && isMac) {
                if (path != homePath) createFolder()
            }

            else if (event.isControlDown && event.code == KeyCode.R && !isMac) {
                updateLists?.invoke()
            }

            else if (event.isMetaDown && event.code == KeyCode.R && isMac) {
                updateLists?.invoke()
            }

            else if (event.code == KeyCode.MULTIPLY && !isMac) {
                reverseSelection()
            }

            else if (event.isShiftDown && event.code == KeyCode.DIGIT8 && isMac) {
                reverseSelection()
            }

            else if (event.code == KeyCode.ENTER) {
                // Opens the selected entry only when something is selected and it is not a
                // DOCUMENT or IMAGE, the same as a double click.
                if (itemsTable.selectionModel.selectedItems.size == 0) return@setOnKeyPressed
                val selectedItem = itemsTable.selectionModel.selectedItem ?: return@setOnKeyPressed
                //Если выбранный файл не документ или изображение, то открыть выбранную папку
                if (!arrayOf(FileType.DOCUMENT, FileType.IMAGE).contains(selectedItem.type)) openFolder(selectedItem.nameFile)
            }

            else if (event.code == KeyCode.BACK_SPACE) {
                // Goes up one level; changeDir works out the parent path.
                openFolder("..")
            }

            else if (event.code == KeyCode.CONTEXT_MENU) {
                val row = lastSelectedRow.get() ?: return@setOnKeyPressed

                // The menu is placed at the top-left corner of the last selected row, in screen
                // coordinates.
                val bounds = row.localToScreen(row.boundsInLocal)
                val cellX = bounds.minX
                val cellY = bounds.minY
                contextMenuCell.prepareShowContext(!controlDisabled, !controlFolderDisabled, scene.window, cellX, cellY)
            }
        }

        // Dragging starts only away from home and off the header. Each selected item is serialized
        // onto its own line of a plain-string COPY payload. The event is consumed even when
        // nothing is selected.
        itemsTable.setOnDragDetected { event ->
            if (path == homePath) return@setOnDragDetected
            val target = event.target
            //Нажатие мыши на заголовок
            if (clickOnHeader(target)) return@setOnDragDetected


            val selectedItems = itemsTable.selectionModel.selectedItems
            val selectedItems1 = selectedItems.map { it.toSerializedString() }
            if (selectedItems1.isNotEmpty()) {
                val db = itemsTable.startDragAndDrop(TransferMode.COPY)
                db.setContent(ClipboardContent().apply {
                    putString(selectedItems1.joinToString("\n"))
                })
            }
            event.consume()
        }

        // Files from outside the application (checkAcceptSendFiles) are accepted only by the
        // REMOTE pane. A serialized item payload is accepted only if its first decodable item
        // belongs to the other side, so dragging within a pane or between panes of the same side
        // is refused.
        itemsTable.setOnDragOver { dragEvent ->
            if (path == homePath) return@setOnDragOver
            val target = dragEvent.target
            //Нажатие мыши на заголовок
            if (clickOnHeader(target)) return@setOnDragOver

            if (dragEvent.checkAcceptSendFiles()) {
                if (fileTaskSide == FileTaskSide.REMOTE) {
                    dragEvent.acceptTransferModes(TransferMode.COPY)
                }
            }

            else if (dragEvent.dragboard.hasString()) {
                //Перетаскивание между панелями
                val draggedItemsString = dragEvent.dragboard.string
                val draggedItemsList = draggedItemsString.split("\n")
                // Lines that fail to decode are skipped by mapNotNull.
                val restoredItems = draggedItemsList.mapNotNull { FileListItemModel.fromSerializedString(it) }
                if (restoredItems.firstOrNull() != null) {
                    if (restoredItems.firstOrNull()!!.side != fileTaskSide) {
                        dragEvent.acceptTransferModes(TransferMode.COPY)
                    }
                }
            }
            dragEvent.consume()
        }

        // A drop marks itself complete, then sends serialized items from the other pane and any
        // dragged regular files to transferFile with this pane's path as the destination and the
        // opposite side. Directories in the files payload are skipped. The source path is the
        // parent of the first file.
        itemsTable.onDragDropped = {dragEvent ->
            if (path == homePath) return@setOnDragDropped
            val target = dragEvent.target
            //Нажатие мыши на заголовок
            if (clickOnHeader(target)) return@setOnDragDropped
            dragEvent.isDropCompleted = true

            val taskSide : FileTaskSide = if (fileTaskSide == FileTaskSide.LOCAL) FileTaskSide.REMOTE
            else FileTaskSide.LOCAL

            val dragBoard = dragEvent.dragboard
            if (dragBoard.hasString()) {
                val draggedItemsString = dragEvent.dragboard.string
                val draggedItemsList = draggedItemsString.split("\n")
                val list = ArrayList<FileListItemModel>()
                val restoredItems = draggedItemsList.mapNotNull { FileListItemModel.fromSerializedString(it) }
                list.addAll(restoredItems)
                transferFile?.invoke( null, path, taskSide, list)
            }
            if (dragBoard.hasFiles()) {
                //Передаются только файлы, папки пропускаются
                val filesList = dragBoard.files.filter { it.isFile }
                val list = ArrayList<FileListItemModel>()
                list.addAll(filesList.map { file -> FileListItemModel(file.name, file.lastModified(),
                    file.length(), FileType.DOCUMENT, path, taskSide) })
                val sourcePath = filesList.firstOrNull()?.parent
                transferFile?.invoke(sourcePath, path, taskSide, list)
            }

            dragEvent.consume()
        }
    }

    /**
     * The live selection is copied before it is cleared, then every item not previously selected
     * is selected. For example, with items A, B, C, D and only B selected, the result is A, C and
     * D.
     */
    private fun reverseSelection() {
        val selectedItems = ArrayList(itemsTable.selectionModel.selectedItems)

        itemsTable.selectionModel.clearSelection()

        itemsTable.items.forEach { item ->
            if (!selectedItems.contains(item)) {
                itemsTable.selectionModel.select(item)
            }
        }
    }

    /**
     * Saves the sort order for listChangeListener and updateSort to apply again, then asks the
     * owner to list the directory. The home label is sent as an empty string.
     */
    fun openPath() {
        //Костыль для сохранения сортировки панели при смене директории
        currentSortOrder = itemsTable.sortOrder.toList()

        onDoubleMouseClicked?.invoke(if (path == homePath) "" else path)
    }

    private fun checkType() {
        //Активация кнопок при выборе папки/диска/..
        val selectedItems = itemsTable.selectionModel.selectedItems
        // Traced literally: remove and transfer are enabled only when at least one selected item
        // is SYSTEM_DIR, BACK_DIR or DISK. Selecting only a DOCUMENT gives false here, so they are
        // disabled.
        val isEnable = selectedItems?.any { listOf(FileType.SYSTEM_DIR, FileType.BACK_DIR, FileType.DISK).contains(it.type) } ?: false
        var isEnableCreateFolder = selectedItems?.any { listOf(FileType.SYSTEM_DIR, FileType.DISK).contains(it.type) } ?: false
        // Creating a folder is enabled when a SYSTEM_DIR or DISK item is selected, or when nothing
        // is selected outside home.
        if (selectedItems.isEmpty() && path != homePath) isEnableCreateFolder = true
        setDisableControlButtons(!isEnable, !isEnableCreateFolder)
    }

    /**
     * Clears the selection, sets the label and path to the home label, then calls homeDir. It does
     * not go through openPath, so the sort order is not saved here.
     */
    private fun homeDirectory() {
        //Возврат на главную страницу
        clearSelection?.invoke()
        pathLabel.text = homePath
        path = homePath
        homeDir?.invoke()
    }

    /**
     * Builds a placeholder model: the translated default name, a timestamp in seconds, size 0,
     * FOLDER type, and this pane's path and side. The owner creates the folder and can start
     * renaming it through onCreateDirectoryFinish.
     */
    private fun createFolder()  {
        //Создание папки
        itemsTable.selectionModel.clearSelection()
        val current = System.currentTimeMillis() / 1000
        val fileModel = FileListItemModel(tr("rda.file_transfer.table.list.new_folder"), current, 0, FileType.FOLDER, path, fileTaskSide)
        createFolder?.invoke(fileModel)
    }

    /**
     * The owner must call this for the context menu items to do anything, since init does not.
     */
    fun bindListenersContextMenu() {
        //Обработчики событий контекстного меню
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
     * The minimum width of the transfer label is its text width at 12 pt plus 10 px, so a 60 px
     * caption gets at least 70 px. If path was the old home label, it is moved to the new one so
     * the "at home" checks keep working after a language change.
     */
    fun onLocaleChange() {
        downloadFileLabel.text = if (fileTaskSide == FileTaskSide.REMOTE) tr("rda.file_transfer.download_button")
        else tr("rda.file_transfer.transfer_button")

        val font = Font.font(12.0)

        downloadFileLabel.minWidth = computeTextWidth(font,  downloadFileLabel.text, 0.0) + 10

        nameColumnCustomHeader.setTitle(tr("rda.file_transfer.table.header.name"))
        dateOfChangeColumnCustomHeader.setTitle(tr("rda.file_transfer.table.header.date"))
        sizeColumnCustomHeader.setTitle(tr("rda.file_transfer.table.header.size"))
        extensionColumnCustomHeader.setTitle(tr("rda.file_transfer.table.header.type"))
        itemsTable.refresh()
        contextMenuCell.onLocaleChange()

        val temp = homePath
        homePath = if (fileTaskSide == FileTaskSide.LOCAL) tr("rda.file_transfer.home_local")
        else tr("rda.file_transfer.home_remote")

        if (path == temp) {
            path = homePath
            pathLabel.text = path
        }
        placeholderLabel.text = tr("rda.file_transfer.file_manager.placeholder")
    }

    /**
     * While the disabled icon is shown, hover changes are ignored. The disabled state is detected
     * by comparing against that icon variant.
     */
    private fun downloadFileButtonHover(isHover: Boolean) {
        if (downloadFileButton.icon == iconDownload?.disabled) return
        downloadFileButton.icon = if (isHover) iconDownload?.hover
        else iconDownload?.regular
    }

    /**
     * Press changes are ignored in the same way while the disabled icon is shown.
     */
    private fun downloadFileButtonActive(isActive: Boolean) {
        if (downloadFileButton.icon == iconDownload?.disabled) return
        downloadFileButton.icon = if (isActive) iconDownload?.active
        else iconDownload?.regular
    }

    /**
     * The first flag governs remove, the transfer box, its icon and its label. The second governs
     * only the create-folder button. Both are kept for the context menu.
     */
    private fun setDisableControlButtons(disable: Boolean, createFolderButtonDisable: Boolean) {
        //Активация/деактивация кнопок
        controlDisabled = disable
        controlFolderDisabled = createFolderButtonDisable
        removeButton.disableProperty().set(controlDisabled)
        createFolderButton.disableProperty().set(controlFolderDisabled)
        downloadBox.disableProperty().set(controlDisabled)
        downloadFileButton.icon = if (controlDisabled) iconDownload?.disabled
        else iconDownload?.regular
        downloadFileButton.disableProperty().set(controlDisabled)
        downloadFileLabel.disableProperty().set(controlDisabled)
    }

    /**
     * Remembers the selected item for cancelEdit, enables editing, starts editing the name cell in
     * the selected row, then clears the selection.
     */
    private fun renameAction() {
        //Перевод выбранной строки в режим редактирования имени
        editableFile = itemsTable.selectionModel.selectedItem
        val row = itemsTable.selectionModel.selectedIndex
        itemsTable.isEditable = true
        itemsTable.edit(row, nameColumn)
        itemsTable.selectionModel.clearSelection()
    }

    /**
     * Scrolls to the new folder, selects it and enters rename mode. This needs the model to be in
     * the current items, found by equality.
     */
    fun onCreateDirectoryFinish(fileModel: FileListItemModel) {
        itemsTable.scrollTo(fileModel)
        itemsTable.selectionModel.select(fileModel)
        renameAction()
    }

    /**
     * Does nothing on an empty list, and then firstLaunch is left unchanged. Otherwise it scrolls
     * to the top, applies the saved sort again and, after the first call and only while the table
     * has focus, selects a row: index 0 for drive lists, index 1 otherwise, or 0 when there is
     * just one item. For example, five folder entries select the second row.
     */
    fun updateSort(isDrive :Boolean) {
        if (itemsTable.items.isEmpty()) return
        itemsTable.scrollTo(itemsTable.items[0])
        itemsTable.sortOrder.clear()
        itemsTable.sortOrder.addAll(currentSortOrder)
        itemsTable.sort()
        if (!firstLaunch) {
            if (itemsTable.isFocused) itemsTable.selectionModel.select(if(itemsTable.items.size > 1) {if (isDrive) 0 else 1} else 0)
        }
        firstLaunch  = false
    }

    fun clearSelections() {
        itemsTable.selectionModel.clearSelection()
    }

    fun isTableFocus(): Boolean {
        return itemsTable.isFocused
    }

    /**
     * Moves focus back to the table and selects the index stored when focus was last lost.
     */
    fun changeFocus() {
        itemsTable.requestFocus()
        itemsTable.selectionModel.select(saveSelectionIndex)
    }

    /**
     * Examples: "C:/Users" with "Docs" gives "C:/Users/Docs", and "C:/" with "Docs" gives
     * "C:/Docs". At home, a two-character name containing a colon such as "D:" becomes "D:/", and
     * any other name is used as given. For "..", an empty parent means home.
     */
    private fun changeDir(dir: String) {
        path =
            if (dir == "..") {
                val result = splitStringAndExcludeLast(path)
                if (result == "") homePath else result
            } else {
                if (path == homePath) {
                    //Добавление "/" к диску
                    if (dir.contains(":") && dir.length == 2) "$dir/" else dir
                } else {
                    if (path.last().toString() == "/") {
                        "$path$dir"
                    } else {
                        "$path/$dir"
                    }
                }
            }
        pathLabel.text = path
    }

    /**
     * Traced results: "C:/Users/Docs" gives "C:/Users", "C:/Users" gives "C:" and then "C:/", and
     * "C:/" or "/" gives an empty string, which changeDir turns into home. "/home/user" gives
     * "/home".
     */
    private fun splitStringAndExcludeLast(input: String): String {
        val substrings = input.split("/")

        val result = when {
            substrings.size == 2 && substrings[1] == "" -> {
                if (substrings[1].length == 2) {
                    substrings[1] + "/"
                } else {
                    ""
                }
            }
            else -> substrings.dropLast(1).joinToString("/")
        }
        //Добавление "/" к диску
        var finalResult = if (result.length == 2 && result.last().toString() == ":") {
            "$result/"
        } else {
            result
        }
        // A single-level absolute path such as "/home" splits into "" and "home", so the result is
        // "/" rather than home.
        if (substrings[0] == "" && substrings[1] != "" && substrings.size == 2) finalResult = "/" //Возвращение на "/"
        return finalResult
    }

    /**
     * The cells created by the factories are destroyed before the factories are set to null below.
     */
    fun onDestroy() {
        // Each cell's own onDestroy runs first, then the list is emptied so no closure runs twice.
        cellDestroyers.forEach { it() }
        cellDestroyers.clear()

        // Unbinds the width bindings set in bindListeners.
        controlPane.prefWidthProperty().unbind()
        pathLabel.prefWidthProperty().unbind()

        // Removes the click, focus, list, sort and selection handlers set in bindListeners, so the
        // table no longer reacts to input.
        itemsTable.onMouseClicked = null
        itemsTable.focusedProperty().removeListener(focusPropertyListener)
        removeButton.setOnMouseClicked(null)
        createFolderButton.setOnMouseClicked(null)
        downloadBox.setOnMouseClicked(null)
        itemsTable.items.removeListener(listChangeListener)
        itemsTable.sortOrder.removeListener(sortInvalidationListener)
        itemsTable.selectionModel.selectedItems.removeListener(listSelectedItemsListener)
        // New rows stop reporting themselves to lastSelectedRow.
        itemsTable.setRowFactory(null)
        downloadFileButton.hoverProperty().removeListener(downloadFileButtonHoverListeners)
        downloadFileLabel.hoverProperty().removeListener(downloadFileLabelHoverListeners)
        downloadFileButton.pressedProperty().removeListener(downloadFileButtonActiveListeners)
        downloadFileLabel.pressedProperty().removeListener(downloadFileLabelActiveListeners)
        downloadBox.hoverProperty().removeListener(downloadFileButtonHoverListeners)
        downloadBox.pressedProperty().removeListener(downloadFileButtonActiveListeners)
        nameColumn.setCellFactory(null)
        nameColumn.setCellValueFactory(null)
        dateOfChangeColumn.setCellFactory(null)
        dateOfChangeColumn.setCellValueFactory(null)
        sizeColumn.setCellFactory(null)
        sizeColumn.setCellValueFactory(null)
        extensionColumn.setCellFactory(null)
        extensionColumn.setCellValueFactory(null)
        // Removes the keyboard shortcut handler.
        this.setOnKeyPressed(null)
    }
}

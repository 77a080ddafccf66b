package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers

import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.chat.list.base.childs.EmptyListPlaceHolder
import com.fenteno.desktop.chat.list.base.childs.clients.cells.ProvidedSupportLineCell
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import java.util.function.Predicate
import javafx.beans.value.ChangeListener
import javafx.collections.transformation.FilteredList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.ComboBox
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.MouseEvent
import javafx.scene.layout.VBox
import javafx.util.Callback

abstract class DefaultListClientsController<TFragment, TController>
    (fragment: TFragment,
     protected val logService: ILogService,
     protected val localeService: ILocale)
    : BaseContactListController<TFragment, TController, IClientUserModel>(fragment)
        where TFragment : DefaultListClientsFragment<TController>,
              TController : DefaultListClientsController<TFragment, TController> {

    companion object {
        private const val TAG = "DefaultListClientsController"
    }

    protected var comboBoxFilter: ComboBox<ProvidedSupportLineModel> = ComboBox<ProvidedSupportLineModel>().apply {
        id = "comboBoxFilter"
        accessibleText = "comboBoxFilter"
        minHeight = 40.0
        prefHeight = 40.0
        setVisibleAndManaged(true)
        isFocusTraversable = false
        visibleRowCount = 9
        styleClass.addAll("medium", "search-element", "search-filter", "combo-box-white-arrow")
        maxWidth = Double.MAX_VALUE
        VBox.setMargin(this, Insets(12.0, 12.0, 0.0, 12.0))
    }

    private var comboboxChangeListener: ChangeListener<ProvidedSupportLineModel>? =
        ChangeListener { _, oldValue, newValue ->

            val items = comboBoxFilter.items

            // An empty filter list means the selection was cleared along with the items, so
            // nothing is selected.
            if (items.isEmpty()) {

            } else if (newValue != null) {

                // Re-selecting the line that is already active does nothing, so the contact list
                // is not reloaded.
                if (fragment.selectedLine?.id == newValue.id)
                    return@ChangeListener

                // When there was no previous selection, a saved line model exists and the new line
                // differs, the change is treated as an item refresh rather than a user choice. The
                // remembered line is kept.
                if (oldValue == null && fragment.selectedLineModel != null && newValue.id != fragment.selectedLineModel?.id) {
                    logService.debug(TAG, "Change unread counter or name in line, not select line!")
                    return@ChangeListener
                }

                fragment.selectedLineModel = newValue

                onLineSelect(newValue)

                // Switching from one line to another closes the open contact. On a first selection
                // the contact stays open, and only a mismatch with its line is logged.
                if (oldValue != null) {
                    fragment.selectContact(null)
                } else {
                    val selectedContactLine: String? =
                        fragment.selectedItem?.supportLineID

                    if (selectedContactLine != null && newValue.id != selectedContactLine)
                        logService.warning(TAG, "Open chat does not match the line. Close it")
                }
            }
        }

    private val progressPlaceholder = ProgressIndicator()

    private val emptyListPlaceHolder = EmptyListPlaceHolder(localeService = localeService)

    init {
        itemsListContainer.children.setAll(comboBoxFilter, itemsList)
    }

    override var eventHandler: EventHandler<MouseEvent>? = null

    override fun initList() {
        eventHandler = EventHandler { event ->
            // clicks on the scrollbar thumb are left to the list itself
            val node = event.pickResult.intersectedNode
            if (!node.styleClass.contains("thumb")) {

                val index = itemsList.getCellIndexByCoordinates(event.screenX, event.screenY)

                // Index -1 means no cell is under the pointer. Section headers never become the
                // selected item.
                if (index != -1 && itemsList.items[index] !is SectionHeaderModel) {
                    fragment.selectedItem = itemsList.items[index]
                    itemsList.selectionModel.select(index)
                    fragment.clickSelection(itemsList.items[index] as IClientUserModel)
                }

                // Handled clicks are consumed so the list's default selection does not run on top
                // of this manual selection.
                event.consume()
            }
        }

        super.initList()

        initSearch()

        comboBoxFilter.items = fragment.filter

        itemsList.items = fragment.list

        val selectedItem: IClientUserModel? = fragment.selectedItem

        if (selectedItem != null) {
            selectItem(selectedItem)
        }
    }

    override fun onDestroy() {
        if (comboboxChangeListener != null)
            comboBoxFilter.selectionModel.selectedItemProperty()
                    .removeListener(comboboxChangeListener)

        // Nulling the listener makes a second destroy skip the removal.
        comboboxChangeListener = null

        super.onDestroy()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()

        setupLabels()

        emptyListPlaceHolder.onLocaleChange()
    }

    override fun bindListeners() {
        comboBoxFilter.selectionModel.selectedItemProperty()
                .addListener(comboboxChangeListener)

        super.bindListeners()
    }

    private fun initSearch() {
        comboBoxFilter.cellFactory = Callback { ProvidedSupportLineCell() }

        comboBoxFilter.buttonCell = ProvidedSupportLineCell()
    }

    private fun onLineSelect(line: ProvidedSupportLineModel) {
        fragment.selectSupportLine(line)
        endLoad()
    }

    fun hideNotify() {
        itemsList.hideNotify()
    }

    fun setViewHolderProgressIndicator() {
        itemsList.placeholder = progressPlaceholder
    }

    fun setViewHolderProvidedLinesEmptyClients() {
        emptyListPlaceHolder.setType(EmptyListPlaceHolder.PlaceHolders.PROVIDED_LINES_EMPTY_CLIENTS)

        itemsList.placeholder = emptyListPlaceHolder
    }

    fun setViewHolderProvidedLinesBigLine() {
        emptyListPlaceHolder.setType(EmptyListPlaceHolder.PlaceHolders.PROVIDED_LINES_BIG_LINE)

        itemsList.placeholder = emptyListPlaceHolder
    }

    fun setViewHolderProvidedLinesClientsNoFound() {
        emptyListPlaceHolder.setType(EmptyListPlaceHolder.PlaceHolders.CLIENTS_EMPTY)

        itemsList.placeholder = emptyListPlaceHolder
    }

    private fun setViewHolderContactsEmpty() {
        itemsList.placeholder = emptyListPlaceHolder
    }

    fun refreshPopup() {
        if (comboBoxFilter.isShowing) {
            // The popup is closed and reopened only if already open, so it redraws with the
            // current items.
            comboBoxFilter.hide()
            comboBoxFilter.show()
        }
    }

    fun selectFilterLine(selectedLine: ProvidedSupportLineModel?) {
        // A null line matches only items whose id is null. When nothing matches, the current
        // selection stays.
        val index = comboBoxFilter.items.indexOfFirst { filterItem ->
            filterItem.id == selectedLine?.id
        }

        if (index != -1)
            comboBoxFilter.selectionModel.select(index)
    }

    fun setFilter(predicate: Predicate<IClientUserModel>) {
        // The predicate is applied only when the items are a FilteredList, otherwise nothing
        // changes. An empty result shows the placeholder with its current type.
        val hFilteredList = itemsList.items as? FilteredList<IClientUserModel>

        if (hFilteredList != null) {
            hFilteredList.predicate = predicate

            if (hFilteredList.isEmpty())
                setViewHolderContactsEmpty()
        }
    }

    fun selectFirstFilter() {
        comboBoxFilter.selectionModel.selectFirst()
    }

    fun showFilterBlock(hasProvidedLines: Boolean) {
        // The open popup is closed before the combo box is hidden.
        if (!hasProvidedLines)
            comboBoxFilter.hide()

        comboBoxFilter.setVisibleAndManaged(hasProvidedLines)
    }

    override fun onContactSelect(item: IClientUserModel?) {
        fragment.selectContact(item)
        itemsListContainer.requestFocus()
    }

    fun clearSelection(iClientUserModel: IClientUserModel?) {
        // A null argument clears any existing selection. A matching item keeps the selection.
        if (itemsList.selectionModel.selectedItem != iClientUserModel)
            itemsList.selectionModel.clearSelection()
    }

    fun scrollToStart() {
        itemsList.scrollTo(0)
    }
}

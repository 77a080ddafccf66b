/*
 * Drives a client contact list that sits under a combo box of provided support lines, while the
 * fragment holds the list data, the line choices and the current selection. The init block builds
 * the combo box and its change listener and places the box above the list. initList installs the
 * click handler, calls the base setup, sets the combo box cells and binds the fragment's lists,
 * then reselects any stored item. bindListeners attaches the combo box listener, which passes a
 * newly picked line to the fragment, and onDestroy detaches it. The fragment calls the public
 * helpers to switch placeholders, filter the list and pick combo box entries.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.controllers

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.main.childs.lists.EmptyListPlaceHolder
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.cells.ProvidedSupportLineCell
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.SectionHeaderModel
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

/**
 * General list of clients, filtered by the provided support line.
 */
abstract class DefaultListClientsController<
        TFragment : DefaultListClientsFragment<TController, TFragment>,
        TController : DefaultListClientsController<TFragment, TController>
        >(fragment: TFragment) : BaseContactListController<TFragment, TController, IClientUserModel>(fragment) {

    /* Search blocks */
    protected lateinit var comboBoxFilter: ComboBox<ProvidedSupportLineModel>
    /**
     * Kept in a field so onDestroy can remove the same instance that bindListeners added.
     */
    private var comboboxChangeListener: ChangeListener<ProvidedSupportLineModel>? = null

    /* Placeholders */
    private val progressPlaceholder = ProgressIndicator()
    private val emptyListPlaceHolder = EmptyListPlaceHolder()

    /**
     * Assigned in initList before the base setup is called.
     */
    override var eventHandler: EventHandler<MouseEvent>? = null

    override fun initList() {
        // Clicks on the scrollbar thumb are ignored; section headers are not selectable
        eventHandler = EventHandler { event ->
            if (!event.pickResult.intersectedNode.styleClass.contains("thumb")) {
                // Maps the screen point to a row, and -1 means no row is under the pointer.
                val index = itemsList.getCellIndexByCoordinates(event.screenX, event.screenY)
                // Section headers are skipped, so they never become the selected item.
                if (index != -1 && itemsList.items[index] !is SectionHeaderModel) {
                    fragment.selectedItem = itemsList.items[index]
                    itemsList.selectionModel.select(index)
                    fragment.clickSelection(itemsList.items[index])
                }
                // Only presses that are off the scrollbar thumb are consumed, so drags on the
                // thumb still reach the scrollbar.
                event.consume()
            }
        }

        /* List */
        super.initList()

        /* Search */
        initSearch()

        // Force updating list
        comboBoxFilter.items = fragment.filter
        // Assigned after initSearch, so the combo box already renders its entries through
        // ProvidedSupportLineCell.
        itemsList.items = fragment.list

        // Restores a selection that is already stored in the fragment.
        val item = fragment.selectedItem
        if (item != null) {
            selectItem(item)
        }
    }

    override fun onDestroy() {
        comboboxChangeListener?.let {
            // Removes the listener before the base teardown, which ends the box's link to this
            // controller.
            comboBoxFilter.selectionModel.selectedItemProperty().removeListener(it)
        }
        comboboxChangeListener = null
        super.onDestroy()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        emptyListPlaceHolder.onLocaleChange()
    }

    override fun bindListeners() {
        // Attaches the listener built in the init block, which onDestroy removes again.
        comboBoxFilter.selectionModel.selectedItemProperty().addListener(comboboxChangeListener)
        super.bindListeners()
    }

    init {
        comboBoxFilter = ComboBox()
        comboBoxFilter.run {
            id = "comboBoxFilter"
            accessibleText = "comboBoxFilter"
            minHeight = 40.0
            prefHeight = 40.0
            setVisibleAndManaged(true)
            isFocusTraversable = false
            visibleRowCount = 9
            styleClass.addAll(listOf("medium", "search-element", "search-filter", "combo-box-white-arrow"))
            maxWidth = Double.MAX_VALUE
            VBox.setMargin(this, Insets(12.0, 12.0, 0.0, 12.0))
        }

        /* List selector. They will trigger OnSelect method*/
        comboboxChangeListener = ChangeListener { _, oldValue, newValue ->
            if (comboBoxFilter.items.isEmpty() || newValue == null ||
                fragment.selectedLine?.id == newValue?.id
            ) {
                // Ignores an empty choice list, a cleared selection, and a reselection of the line
                // that the fragment already has.
                return@ChangeListener
            }
            if (oldValue == null && fragment.selectedLineModel != null && newValue?.id != fragment.selectedLineModel?.id) {
                LogUtils.debug("DefaultListClientsController", "Change unread counter or name in line, not select line!")
                return@ChangeListener
            }

            // The model is stored first, so the fragment already holds the new line when
            // selectSupportLine runs.
            fragment.selectedLineModel = newValue
            onLineSelect(newValue)
            // A switch from one line to another closes the open contact, while the first selection
            // keeps it.
            if (oldValue != null) {
                fragment.selectContact(null)
            } else {
                // First initialization of the combobox: check the opened chat against the selected line.
                val newSelectedSupportLine = (fragment.selectedItem as? IClientUserModel)?.supportLineID
                if (newSelectedSupportLine != null && newValue.id != newSelectedSupportLine) {
                    // Only logged, nothing else is done.
                    LogUtils.warning(TAG, "Open chat does not match the line. Close it")
                }
            }
        }

        // Puts the combo box above the list in one container.
        itemsListContainer.children.setAll(comboBoxFilter, itemsList)
    }

    private fun initSearch() {
        comboBoxFilter.run {
            // Both the popup rows and the closed button use a ProvidedSupportLineCell.
            cellFactory = Callback { ProvidedSupportLineCell() }
            buttonCell = ProvidedSupportLineCell()
        }
    }

    private fun onLineSelect(line: ProvidedSupportLineModel?) {
        fragment.selectSupportLine(line)
        // The load state ends right after the fragment switches lines.
        endLoad()
    }

    fun hideNotify() {
        itemsList.hideNotify()
    }

    fun setViewHolderProgressIndicator() {
        itemsList.placeholder = progressPlaceholder
    }

    /**
     * No clients in dept
     */
    fun setViewHolderProvidedLinesEmptyClients() {
        emptyListPlaceHolder.type = EmptyListPlaceHolder.PlaceHolders.PROVIDED_LINES_EMPTY_CLIENTS
        itemsList.placeholder = emptyListPlaceHolder
    }

    /**
     * A lot of support line
     */
    fun setViewHolderProvidedLinesBigLine() {
        emptyListPlaceHolder.type = EmptyListPlaceHolder.PlaceHolders.PROVIDED_LINES_BIG_LINE
        itemsList.placeholder = emptyListPlaceHolder
    }

    /**
     * No clients found
     */
    fun setViewHolderProvidedLinesClientsNoFound() {
        emptyListPlaceHolder.type = EmptyListPlaceHolder.PlaceHolders.CLIENTS_EMPTY
        itemsList.placeholder = emptyListPlaceHolder
    }

    /**
     * No clients in current dept.
     */
    private fun setViewHolderContactsEmpty() {
        itemsList.placeholder = emptyListPlaceHolder
    }

    fun refreshPopup() {
        if (comboBoxFilter.isShowing) {
            // forcefully re-filter and refresh the popup
            comboBoxFilter.hide()
            comboBoxFilter.show()
        }
    }

    fun selectFilterLine(selectedLine: ProvidedSupportLineModel?) {
        // Matches by id, not by identity, and a null argument matches an entry whose id is null.
        // When nothing matches, the current selection is left unchanged.
        val filterId = comboBoxFilter.items.indexOfFirst { it.id == selectedLine?.id }
        if (filterId != -1) {
            comboBoxFilter.selectionModel.select(filterId)
        }
    }

    fun setFilter(predicate: Predicate<IClientUserModel>) {
        (itemsList.items as? FilteredList<IClientUserModel>)?.run {
            predicateProperty().set(predicate)
            if (isEmpty()) {
                // Shows the empty placeholder with whatever type it was last given.
                setViewHolderContactsEmpty()
            }
        }
    }

    fun selectFirstFilter() {
        comboBoxFilter.selectionModel.selectFirst()
    }

    fun showFilterBlock(hasProvidedLines: Boolean) {
        if (!hasProvidedLines) {
            // Closes an open popup before the box is hidden.
            comboBoxFilter.hide()
        }
        comboBoxFilter.setVisibleAndManaged(hasProvidedLines)
    }

    override fun onContactSelect(item: IClientUserModel?) {
        fragment.selectContact(item)
    }

    fun clearSelection(iClientUserModel: IClientUserModel?) {
        // Clears the selection only when the selected row differs from the argument. For example,
        // with A selected, passing B clears it, while passing A keeps it.
        if (itemsList.selectionModel.selectedItem != iClientUserModel) {
            itemsList.selectionModel.clearSelection()
        }
    }

    companion object {
        private const val TAG = "DefaultListClientsController"
    }
}

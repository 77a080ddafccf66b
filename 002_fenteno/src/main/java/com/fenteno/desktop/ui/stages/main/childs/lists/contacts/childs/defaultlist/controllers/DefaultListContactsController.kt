/*
 * Controls a contact list with a filter combo box above it. Choosing a filter index calls
 * fragment.selectFilter. setFilter swaps the predicate on the list's FilteredList and shows the
 * empty placeholder when nothing matches. A mouse handler maps clicks to rows, skips section
 * headers and passes the clicked contact to the fragment. The combo listener is created in init,
 * attached in bindListeners and detached in onDestroy.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.controllers

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.lists.EmptyListPlaceHolder
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.cells.FilterContactsCell
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseConferenceModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.SectionHeaderModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models.ContactFilterModel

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

abstract class DefaultListContactsController<TFragment: DefaultListContactsFragment<TController, TFragment>, TController: DefaultListContactsController<TFragment, TController>> (
    fragment : TFragment
) : BaseContactListController<TFragment, TController, IContactModel>(fragment) {

    private lateinit var comboBoxFilter : ComboBox<ContactFilterModel>
    /**
     * Nullable so that onDestroy can drop it after removing it from the combo box.
     */
    private var comboBoxChangeListener: ChangeListener<Number>? = null

    /**
     * Both placeholders are built once in init and swapped onto the list as its state changes.
     */
    protected val progressPlaceholder: ProgressIndicator
    protected val emptyListPlaceHolder: EmptyListPlaceHolder

    override var eventHandler : EventHandler<MouseEvent>? = null

    fun scrollToStart() {
        itemsList.scrollTo(0)
    }

    init {
        comboBoxFilter = ComboBox<ContactFilterModel>().also {
            it.id = "comboBoxFilter"
            it.accessibleText = "comboBoxFilter"
            it.promptText = tr("list.search_clients")
            it.minHeight = 40.0
            it.prefHeight = 40.0
            it.isFocusTraversable = false
            it.styleClass.addAll("medium", "search-element", "search-filter", "combo-box-white-arrow")
            it.maxWidth = Double.MAX_VALUE
            VBox.setMargin(it, Insets(12.0, 12.0, 0.0, 12.0))
        }

        comboBoxChangeListener = ChangeListener { _, _, newValue ->
            if (newValue.toInt() >= 0) {
                onFilterSelect(newValue)
            }
        }

        progressPlaceholder = ProgressIndicator()
        emptyListPlaceHolder = EmptyListPlaceHolder(EmptyListPlaceHolder.PlaceHolders.CONTACTS_EMPTY)

        // Replaces the container's children, putting the combo box before the list.
        itemsListContainer.children.setAll(comboBoxFilter, itemsList)

        eventHandler = EventHandler<MouseEvent> { event ->
            // Clicks on the scrollbar thumb are left to the scrollbar
            if (event.pickResult.intersectedNode.styleClass.contains("thumb")) {
                return@EventHandler
            }
            // Returns -1 when no cell lies under the pointer, and such clicks select nothing.
            val index = itemsList.getCellIndexByCoordinates(event.screenX, event.screenY)
            if (index != -1 && itemsList.items[index] !is SectionHeaderModel) {
                // The fragment is told about the outgoing conference before the selection changes.
                // A selection that is not an IContactModel sends an empty id.
                if (fragment.selectedItem is BaseConferenceModel) {
                    val id = (fragment.selectedItem as? IContactModel)?.id ?: ""
                    fragment.checkPreviousContactIsClosedGroup(id)
                }
                // The order is: the fragment's selection, then the list's visual selection, then
                // the click callback.
                fragment.selectedItem = itemsList.items!![index]
                itemsList.selectionModel.select(index)
                fragment.clickSelection(itemsList.items!![index] as IContactModel)
            }
            // Consumed on every path except a click on the thumb.
            event.consume()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        comboBoxFilter.selectionModel.selectedIndexProperty().addListener(comboBoxChangeListener)
    }

    override fun onDestroy() {
        comboBoxChangeListener?.let { comboBoxFilter.selectionModel.selectedIndexProperty().removeListener(it) }
        comboBoxChangeListener = null

        super.onDestroy()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        emptyListPlaceHolder.onLocaleChange()
    }

    /**
     * The list shows fragment.list directly, and the fragment's stored selection is restored
     * afterwards.
     */
    override fun initList() {
        super.initList()
        itemsList.items = fragment.list
        selectItem(fragment.selectedItem)
    }

    fun initFilter() {
        comboBoxFilter.items = fragment.filters
        // Dropdown rows get a new cell each, while the closed combo box uses its own separate
        // button cell.
        comboBoxFilter.cellFactory = Callback { FilterContactsCell() }
        comboBoxFilter.buttonCell = FilterContactsCell()
    }

    private fun onFilterSelect(newPosition: Number) {
        fragment.selectFilter(newPosition.toInt())
    }


    /**
     * Once bindListeners has run, this fires the listener with index 0 and so calls
     * fragment.selectFilter(0).
     */
    fun selectFirstFilter() {
        comboBoxFilter.selectionModel.selectFirst()
    }

    fun selectFilter(selected: ContactFilterModel) {
        comboBoxFilter.selectionModel.select(selected)
    }

    fun setViewHolderProgressIndicator() {
        itemsList.placeholder = progressPlaceholder
    }

    open fun setViewHolderContactsEmpty(force: Boolean = false) {
        itemsList.placeholder = emptyListPlaceHolder
    }

    fun setFilter(predicate: Predicate<IContactModel>) {
        // Requires fragment.list to be a FilteredList; any other list type throws
        // ClassCastException here.
        val filterItems = itemsList.items as FilteredList<IContactModel>
        // A predicate equal to the current one causes no re-filtering and no placeholder change.
        if (!filterItems.predicate.equals(predicate)) {
            filterItems.predicateProperty().set(predicate)
            // While an update job is running the placeholder is left as is, for example the
            // progress indicator.
            if (filterItems.isEmpty() && !fragment.isUpdateJobActive) {
                setViewHolderContactsEmpty()
            }
        }
    }

    override fun onContactSelect(item: IContactModel?) {
        // The list selection is updated only when the fragment runs the callback it receives.
        fragment.selectContact(item) {
            selectItem(item)
        }
    }

    fun switchFilter(filter: ContactFilterModel) {
        // Changes the combo selection, which leads to fragment.selectFilter through the listener
        // if the index differs.
        comboBoxFilter.selectionModel.select(filter)
    }
}

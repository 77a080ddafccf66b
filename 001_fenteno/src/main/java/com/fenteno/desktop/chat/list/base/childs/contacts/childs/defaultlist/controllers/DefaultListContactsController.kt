/*
 * Controls a contact list topped by a filter combo box. The combo box sends index changes to the
 * fragment, which decides what the list shows; setFilter then applies a predicate to the list.
 * Clicks are resolved to a row by screen coordinates and passed to the fragment, skipping section
 * headers. The list placeholder switches between a progress indicator and an empty-list notice.
 * The combo listener is attached in bindListeners and removed in onDestroy.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.chat.list.base.childs.EmptyListPlaceHolder
import com.fenteno.desktop.chat.list.base.childs.contacts.cells.FilterContactsCell
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.SectionHeaderModel
import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import java.util.function.Predicate

import javafx.beans.value.ChangeListener
import javafx.collections.transformation.FilteredList
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.ProgressIndicator
import javafx.scene.input.MouseEvent
import javafx.scene.layout.VBox
import javafx.util.Callback

abstract class DefaultListContactsController<TFragment: DefaultListContactsFragment<TController>,
        TController: DefaultListContactsController<TFragment, TController>> (
    fragment: TFragment,
    protected val logService: ILogService,
    protected val localeService: ILocale
) : BaseContactListController<TFragment, TController, IContactModel>(fragment) {

    private lateinit var comboBoxFilter: ComboBox<ContactFilterModel>
    /**
     * Nullable so onDestroy can drop it after detaching.
     */
    private var comboBoxChangeListener: ChangeListener<Number>? = null

    protected val progressPlaceholder: ProgressIndicator
    protected val emptyListPlaceHolder: EmptyListPlaceHolder

    /**
     * Clicks are resolved by coordinates rather than by cell handlers. A handled click is
     * consumed; thumb clicks are not.
     */
    override var eventHandler: EventHandler<MouseEvent>? = EventHandler {
        // Clicks on the scrollbar thumb are left to the scrollbar
        if (!it.pickResult.intersectedNode.styleClass.contains("thumb")) {
            val index = itemsList.getCellIndexByCoordinates(it.screenX, it.screenY)
            // -1 means no row under the pointer. Section header rows are never selected.
            if (index != -1 && itemsList.items[index] !is SectionHeaderModel) {
                // When leaving a conference, the fragment checks it by the previous selection's id
                // before the new one is set.
                if (fragment.selectedItem is BaseConferenceModel) {
                    fragment.checkPreviousContactIsClosedGroup((fragment.selectedItem as IContactModel?)?.id ?: "")
                }
                // The fragment's selection and the list's selection model are set to the same
                // index before clickSelection runs.
                fragment.selectedItem = itemsList.items[index]
                itemsList.selectionModel.select(index)
                val contact = itemsList.items[index]

                fragment.clickSelection(contact)
            }
            it.consume()
        }
    }

    init {
        comboBoxFilter = ComboBox<ContactFilterModel>().apply {
            id = "comboBoxFilter"
            accessibleText = "comboBoxFilter"
            promptText = localeService.tr("list.search_clients")
            minHeight = 40.0
            prefHeight = 40.0
            isFocusTraversable = false
            styleClass.addAll(
                listOf(
                    "medium",
                    "search-element",
                    "search-filter",
                    "combo-box-white-arrow"
                )
            )
            maxWidth = Double.MAX_VALUE
            VBox.setMargin(this, Insets(12.0, 12.0, 0.0, 12.0))
        }

        // Index -1 (selection cleared) is ignored, so only real choices reach the fragment.
        comboBoxChangeListener = ChangeListener<Number> { _, _, newValue ->
            run {
                if (newValue.toInt() >= 0) {
                    onFilterSelect(newValue)
                }
            }
        }

        progressPlaceholder = ProgressIndicator()
        emptyListPlaceHolder =
            EmptyListPlaceHolder(EmptyListPlaceHolder.PlaceHolders.CONTACTS_EMPTY, localeService)

        // Replaces the container's children so the combo box sits directly above the list.
        itemsListContainer.children.setAll(comboBoxFilter, itemsList)
    }

    fun scrollToStart() {
        itemsList.scrollTo(0)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Until this runs, combo selections are not forwarded to the fragment.
        comboBoxFilter.selectionModel.selectedIndexProperty().addListener(comboBoxChangeListener)
    }

    override fun onDestroy() {
        if (comboBoxChangeListener != null) {
            // Detaches before nulling, so a destroyed controller no longer receives filter
            // changes.
            comboBoxFilter.selectionModel.selectedIndexProperty().removeListener(comboBoxChangeListener)
        }
        comboBoxChangeListener = null
        super.onDestroy()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        emptyListPlaceHolder.onLocaleChange()
    }

    override fun initList() {
        super.initList()
        // Replaces the items, then restores the fragment's remembered selection in the new list.
        itemsList.items = fragment.getList()
        selectItem(fragment.selectedItem)
    }

    fun initFilter() {
        comboBoxFilter.items = fragment.filters
        // The dropdown rows and the closed box's button both use FilterContactsCell, so they look
        // the same.
        comboBoxFilter.cellFactory = Callback<ListView<ContactFilterModel>, ListCell<ContactFilterModel>> {
            FilterContactsCell()
        }
        comboBoxFilter.buttonCell = FilterContactsCell()
    }

    private fun onFilterSelect(newPosition: Number) {
        fragment.selectFilter(newPosition.toInt())
    }

    fun selectFirstFilter() {
        comboBoxFilter.selectionModel.selectFirst()
    }

    fun selectFilter(selected: ContactFilterModel) {
        // With listeners bound, this fires the index listener and thus fragment.selectFilter.
        // switchFilter below does the same.
        comboBoxFilter.selectionModel.select(selected)
    }

    fun setViewHolderProgressIndicator() {
        itemsList.placeholder = progressPlaceholder
    }

    open fun setViewHolderContactsEmpty(force: Boolean = false) {
        itemsList.placeholder = emptyListPlaceHolder
    }

    fun setFilter(predicate: Predicate<IContactModel>) {
        // Expects itemsList.items to be a FilteredList.
        with(itemsList.items as FilteredList<IContactModel>) {
            // An equal predicate skips refiltering.
            if (!this.predicate.equals(predicate)) {
                this.predicateProperty().set(predicate)
                // The empty notice is set only when nothing matches and no update job is running,
                // so a loading list keeps its progress placeholder.
                if (isEmpty() && !fragment.isUpdateJobActive()) {
                    setViewHolderContactsEmpty()
                }
            }
        }
    }

    override fun onContactSelect(item: IContactModel?){
        // Focus and list selection happen in the callback, only when the fragment invokes it after
        // handling the selection.
        fragment.selectContact(item) {
            itemsListContainer.requestFocus()
            selectItem(item)
        }
    }

    fun switchFilter(filter: ContactFilterModel) {
        comboBoxFilter.selectionModel.select(filter)
    }

}

/*
 * Builds the base controller for a single-selection list view and keeps the list inside a
 * vertically growing container that becomes the controller's root. Subclasses supply the
 * mouse-press handler and the selection reaction, and call initList to create contents, attach
 * listeners and set labels, in that order. When the list asks for more items, the request goes to
 * the fragment. Selection helpers find items by id and skip section headers when stepping through
 * the list. onDestroy removes the listeners before the base class tears down.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.custom.views.NotificationListView
import com.fenteno.desktop.base.ui.custom.views.NotificationListViewSkin
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces.IBaseListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.base.models.ISectionHeader
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.sun.jna.Platform
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.SelectionMode
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

abstract class BaseSimpleListController<TFragment: BaseSimpleListFragment<TController, TFragment, *>, TController: BaseSimpleListController<TFragment, TController, TModel>, TModel>(fragment: TFragment):
    BaseController<TFragment>(fragment) {
    protected val itemsList: NotificationListView<TModel>
    /**
     * Declared before the init block, so it already exists when the init block adds itemsList to
     * its children.
     */
    protected val itemsListContainer = VBox().also {
        it.id = "contactListsContainer"
        VBox.setVgrow(it, Priority.ALWAYS)
    }

    abstract var eventHandler: EventHandler<MouseEvent>?

    init {
        itemsList = NotificationListView<TModel>().also {
            it.id = "itemsList"
            it.accessibleText = it.id

            it.selectionModel.selectionModeProperty().set(SelectionMode.SINGLE)
            VBox.setVgrow(it, Priority.ALWAYS)
            VBox.setMargin(it, Insets(12.0, 0.0, 0.0,0.0))
        }
        itemsListContainer.children.add(itemsList)
        root = itemsListContainer
    }

    override fun onLocaleChange() {
        itemsList.refresh()
    }

    /**
     * The list contents are set up before listeners are bound, and labels are set up last.
     */
    open fun initList() {
        initContactList()
        bindListeners()
        setupLabels()
    }

    open fun initContactList() {

    }

    protected open fun setupLabels() {

    }

    /**
     * Paging requests from the list view go to fragment.loadMoreItems through loadMoreItems.
     */
    protected open fun bindListeners() {
        itemsList.addEventFilter(MouseEvent.MOUSE_PRESSED, eventHandler)
        itemsList.onNeedMoreItems = { loadMoreItems() }
    }

    /**
     * Clears eventHandler after removing it, so binding again needs a new handler.
     */
    fun unbindListeners() {
        eventHandler?.let {
            itemsList.removeEventFilter(MouseEvent.MOUSE_PRESSED, it)
        }
        eventHandler = null
        itemsList.onNeedMoreItems = null
    }

    override fun onDestroy() {
        unbindListeners()
        super.onDestroy()
    }

    abstract fun onContactSelect(item: TModel?)

    protected fun loadMoreItems() {
         fragment.loadMoreItems()
    }

    fun endLoad() {
        itemsList.endLoad()
    }

    /**
     * Selects the instance already held in items whose id matches, not the passed object. A null
     * item, or one with no match, clears the selection and returns false.
     */
    open fun selectItem(item: TModel?): Boolean {
        val actualItem: TModel? = item?.let {
            if (item is IBaseListItem) {
                itemsList.items.find { (it as IBaseListItem).id == item.id } as TModel?
            } else if (item is ChatContactModel) {
                itemsList.items.find { (it as IBaseListItem).id == item.id } as TModel?
            } else
                null
        }
        return if (actualItem != null) {
            itemsList.selectionModel.select(actualItem)
            true
        } else {
            itemsList.selectionModel.clearSelection()
            false
        }
    }

    fun isItemSelected(itemId: String): Boolean {
        // Returns false when nothing is selected or the selected item is not an IBaseListItem.
        val item = itemsList.selectionModel.selectedItem as? IBaseListItem
        item?.let {
            return item.id == itemId
        }
        return false
    }

    fun nextItemModel(): TModel? {
        // With nothing selected, selectedIndex is -1, so the search starts at 0. For [Header, A,
        // Header, B] with A selected at index 1, index 2 is a header and is skipped, so B is
        // returned. It returns null past the end.
        var indexOfNextItem = itemsList.selectionModel.selectedIndex + 1
        while (indexOfNextItem < itemsList.items.count() && itemsList.items[indexOfNextItem] is ISectionHeader) {
            indexOfNextItem++
        }
        return if (indexOfNextItem < itemsList.items.count()) itemsList.items[indexOfNextItem] as? TModel else null
    }

    fun prevItemModel(): TModel? {
        // For [Header, A, Header, B] with B selected at index 3, the header at index 2 is skipped
        // and A is returned. A header at index 0 gives null.
        var indexOfPrevItem = itemsList.selectionModel.selectedIndex - 1
        while (indexOfPrevItem >= 0 && itemsList.items[indexOfPrevItem] is ISectionHeader) {
            indexOfPrevItem--
        }
        return if (indexOfPrevItem >= 0) itemsList.items[indexOfPrevItem] as? TModel else null
    }

    fun scrollIfNotVisible() {
        itemsList.scrollIfNotVisible()
    }

    fun onContactClick(item: TModel) {
        // On macOS, focus is activated before the selection is handled.
        if (Platform.isMac()) {
            activateFocus()
        }
        onContactSelect(item)
    }

    /**
     * Reads 0.0 while the skin is not a NotificationListViewSkin, including before a skin exists.
     */
    val listVvalue: Double
        get() = (itemsList.skin as? NotificationListViewSkin)?.listVvalue ?: 0.0

    // Returns null when the list skin is not a NotificationListViewSkin
    fun setListVvalue(newVvalue: Double): Unit? =
        (itemsList.skin as? NotificationListViewSkin)?.let { it.listVvalue = newVvalue }

    fun showNotify(notify: Any, needTextCentered: Boolean = false) {
        itemsList.showNotify(notify, needTextCentered)
    }
}

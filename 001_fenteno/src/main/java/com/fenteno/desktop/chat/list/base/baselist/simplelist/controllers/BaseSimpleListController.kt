/*
 * Base controller that owns a single-selection NotificationListView inside a VBox, which init
 * installs as the controller's root. initList runs initContactList, bindListeners and setupLabels
 * in that order. onDestroy undoes the binding through unbindListeners before the base teardown.
 * Paging goes from the list's onNeedMoreItems callback to the fragment's loadMoreItems, and
 * endLoad passes the end of loading back to the list. The other helpers match items by id, step
 * past section headers, and read or set the scroll position through the list's skin.
 */
package com.fenteno.desktop.chat.list.base.baselist.simplelist.controllers

import com.fenteno.desktop.base.ui.controls.views.notificationlistview.NotificationListView
import com.fenteno.desktop.base.ui.controls.views.notificationlistview.NotificationListViewSkin
import com.fenteno.desktop.chat.core.interfaces.IBaseListItem
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.core.models.ISectionHeader
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.SelectionMode
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

abstract class BaseSimpleListController<
        TFragment : BaseSimpleListFragment<TController, *>,
        TController : BaseSimpleListController<TFragment, TController, TModel>,
        TModel
        >(fragment: TFragment) : BaseController<TFragment>(fragment) {
    protected val itemsList: NotificationListView<TModel> = NotificationListView()
    protected val itemsListContainer: VBox = VBox()
    // Read by bindListeners and set to null by unbindListeners, so a subclass must provide it
    // before initList runs.
    abstract var eventHandler: EventHandler<MouseEvent>?

    override fun onLocaleChange() {
        itemsList.refresh()
    }

    open fun initContactList() {}

    protected open fun setupLabels() {

    }

    open fun initList() {
        // Subclass setup runs before the listeners are bound, and labels are set up last.
        initContactList()
        bindListeners()
        setupLabels()
    }

    // itemsList and itemsListContainer are declared above this block, so they already exist when
    // it runs during construction.
    init {
        itemsList.id = "itemsList"
        itemsList.accessibleText = "itemsList"
        itemsList.isFocusTraversable = false
        itemsList.selectionModel.selectionMode = SelectionMode.SINGLE
        VBox.setVgrow(itemsList, Priority.ALWAYS)
        VBox.setMargin(itemsList, Insets(12.0, 0.0, 0.0, 0.0))

        itemsListContainer.id = "contactListsContainer"
        VBox.setVgrow(itemsListContainer, Priority.ALWAYS)

        itemsListContainer.children.add(itemsList)
        root = itemsListContainer
    }

    override fun bindListeners() {
        // Registered as a filter, so the handler sees each press in the capture phase, before the
        // list and its cells handle it.
        itemsList.addEventFilter(MouseEvent.MOUSE_PRESSED, eventHandler)
        itemsList.onNeedMoreItems = {
            loadMoreItems()
        }
    }

    fun unbindListeners() {
        // The null check and the reset below let unbindListeners run more than once without harm.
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

    // Matches by id rather than identity, so a separate copy of a model selects the list's own
    // instance. When the item is null or nothing in the list matches, the selection is cleared and
    // the method returns false.
    open fun selectItem(item: TModel?): Boolean {
        var result = false
        var actualItem: TModel? = null
        // Ищем в списке элемент с тем же id, что и у переданного
        if (item != null) {
            if (item is IBaseListItem) {
                for (element in itemsList.items) {
                    if ((element as IBaseListItem).id == item.id) {
                        actualItem = element
                        break
                    }
                }
            } else if (item is ChatContactModel) {
                for (element in itemsList.items) {
                    if ((element as IBaseListItem).id == item.id) {
                        actualItem = element
                        break
                    }
                }
            }
        }
        if (actualItem != null) {
            itemsList.selectionModel.select(actualItem)
            result = true
        } else {
            itemsList.selectionModel.clearSelection()
        }
        return result
    }

    fun isItemSelected(itemId: String): Boolean {
        val selectedItem = itemsList.selectionModel.selectedItem
        // Returns false when nothing is selected, since a null selection is not an IBaseListItem.
        return (selectedItem is IBaseListItem) && (selectedItem.id == itemId)
    }

    fun nextItemModel(): TModel? {
        // Skips section headers going forward. With items [header, a, header, b] and a selected,
        // index 2 is a header, so b at index 3 is returned. With no selection the search starts at
        // 0, and past the end the result is null.
        var nextIndex = itemsList.selectionModel.selectedIndex + 1
        while (nextIndex < itemsList.items.size && itemsList.items[nextIndex] is ISectionHeader) {
            nextIndex++
        }
        return if (nextIndex < itemsList.items.size) itemsList.items[nextIndex] else null
    }

    fun prevItemModel(): TModel? {
        // With no selection this starts at -2 and returns null. With b selected in [header, a,
        // header, b], the header at 2 is skipped and a is returned.
        var prevIndex = itemsList.selectionModel.selectedIndex - 1
        while (prevIndex >= 0 && itemsList.items[prevIndex] is ISectionHeader) {
            prevIndex--
        }
        return if (prevIndex >= 0) itemsList.items[prevIndex] else null
    }

    fun scrollIfNotVisible() {
        itemsList.scrollIfNotVisible()
    }

    fun onContactClick(item: TModel) {
        onContactSelect(item)
    }

    fun showNotify(notify: Any, needTextCentered: Boolean = false) {
        itemsList.showNotify(notify, needTextCentered)
    }

    fun getListVvalue(): Double {
        // Returns 0.0 when the skin is not a NotificationListViewSkin, for example before one has
        // been created.
        return (itemsList.skin as? NotificationListViewSkin<*>)?.getListVvalue() ?: 0.0
    }

    fun setListVvalue(newVvalue: Double): Unit? {
        // Returns null instead of Unit when there is no such skin, so the caller can tell the
        // value was not applied.
        return (itemsList.skin as? NotificationListViewSkin<*>)?.setListVvalue(newVvalue)
    }
}

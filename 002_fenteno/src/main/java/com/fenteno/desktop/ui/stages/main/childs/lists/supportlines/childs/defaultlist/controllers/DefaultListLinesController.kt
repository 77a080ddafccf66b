/*
 * Controls the support line list by sharing the fragment's list as the view's items and turning
 * clicks into selection of non-header items. The fragment chooses which of two empty-list
 * placeholders the list shows by calling one of the setViewHolder methods. Locale changes refresh
 * both placeholders and then the labels.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.controllers

import com.fenteno.desktop.ui.stages.main.childs.lists.EmptyListPlaceHolder
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.SectionHeaderModel

import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.MouseEvent

/**
 * This is the CONTROLLER - "C" of MVC
 */
abstract class DefaultListLinesController<
        TFragment : DefaultListLinesFragment<TController, TFragment>,
        TController : DefaultListLinesController<TFragment, TController>>(
    fragment: TFragment
) : BaseContactListController<TFragment, TController, ISupportLineListItem>(fragment) {

    /**
     * Both placeholders are built once and kept, so onLocaleChange can update the one not
     * currently shown.
     */
    private val noConnectedLinesPlaceholder = EmptyListPlaceHolder(
        EmptyListPlaceHolder.PlaceHolders.RECIEVED_LINES_EMPTY)

    private val emptyListPlaceHolder = EmptyListPlaceHolder(
        EmptyListPlaceHolder.PlaceHolders.RECIEVED_LINES_EMPTY_LIST)

    override var eventHandler: EventHandler<MouseEvent>? = EventHandler { event ->
        // Clicks on the scrollbar thumb are left to the scrollbar
        if (!event.pickResult.intersectedNode.styleClass.contains("thumb")) {
            // The cell index is found from screen coordinates and is -1 when no cell is under the
            // pointer.
            val index = itemsList.getCellIndexByCoordinates(event.screenX, event.screenY)
            // Section headers can never be selected, which matches the header cell being mouse
            // transparent.
            if (index != -1 && itemsList.items[index] !is SectionHeaderModel) {
                // The fragment's selectedItem, the list selection and clickSelection are updated
                // in that order for the same item.
                fragment.selectedItem = itemsList.items[index]
                itemsList.selectionModel.select(index)
                fragment.clickSelection(itemsList.items[index])
            }
            // The event is consumed for every click off the thumb, even on headers or empty space,
            // so the list's own handling does not act on it.
            event.consume()
        }
    }

    override fun initList() {
        super.initList()
        // The view uses the fragment's list object itself, so edits the fragment makes to that
        // list appear in the view.
        itemsList.items = fragment.list
    }

    override fun onContactSelect(item: ISupportLineListItem?) {
        fragment.selectContact(item)
    }

    fun setViewHolderNoConnectedLines() {
        itemsList.placeholder = noConnectedLinesPlaceholder
    }

    fun setViewHolderReceivedLinesEmpty() {
        itemsList.placeholder = emptyListPlaceHolder
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        noConnectedLinesPlaceholder.onLocaleChange()
        emptyListPlaceHolder.onLocaleChange()
        // Labels are set up again after both placeholders have taken the new locale.
        setupLabels()
    }

}

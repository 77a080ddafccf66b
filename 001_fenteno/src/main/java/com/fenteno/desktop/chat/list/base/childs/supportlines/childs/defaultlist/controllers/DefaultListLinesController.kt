/*
 * Base controller for a support-line contact list. It binds the list view to the fragment's list
 * and turns mouse clicks into selections that skip section headers. It also switches between two
 * localized empty-list placeholders. Callers pick the placeholder through the two setters, and
 * both placeholders are refreshed along with the labels when the locale changes.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.SectionHeaderModel
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.controllers.BaseContactListController
import com.fenteno.desktop.chat.list.base.childs.EmptyListPlaceHolder
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

abstract class DefaultListLinesController<
        TFragment : DefaultListLinesFragment<TController>,
        TController : DefaultListLinesController<TFragment, TController>>(
    fragment: TFragment,
    protected val logService: ILogService,
    protected val localeService: ILocale
) : BaseContactListController<TFragment, TController, ISupportLineListItem>(fragment) {
    /**
     * Both placeholders are built once and reused, so each setter only swaps which instance the
     * list view shows.
     */
    private val noConnectedLinesPlaceholder: EmptyListPlaceHolder =
        EmptyListPlaceHolder(EmptyListPlaceHolder.PlaceHolders.RECIEVED_LINES_EMPTY, localeService)

    private val emptyListPlaceHolder: EmptyListPlaceHolder =
        EmptyListPlaceHolder(EmptyListPlaceHolder.PlaceHolders.RECIEVED_LINES_EMPTY_LIST, localeService)

    override var eventHandler: EventHandler<MouseEvent>? = EventHandler { event ->
        // Clicks on the scrollbar thumb are left to the scrollbar
        if (!event.pickResult.intersectedNode.styleClass.contains("thumb")) {
            val index = itemsList.getCellIndexByCoordinates(event.screenX, event.screenY)
            // The index is -1 when the click lands on no cell; header rows are never selected, but
            // the event is still consumed.
            if (index != -1 && itemsList.items[index] !is SectionHeaderModel) {
                fragment.selectedItem = itemsList.items[index]
                itemsList.selectionModel.select(index)
                // The fragment's selected item and the list's selection model are updated before
                // clickSelection runs.
                fragment.clickSelection(itemsList.items[index] as ISupportLineListItem)
            }
            event.consume()
        }
    }

    override fun initList() {
        super.initList()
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

    /**
     * Both placeholders are updated here, including the one that is not currently shown, so
     * switching later shows current text.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        noConnectedLinesPlaceholder.onLocaleChange()
        emptyListPlaceHolder.onLocaleChange()
        setupLabels()
    }
}

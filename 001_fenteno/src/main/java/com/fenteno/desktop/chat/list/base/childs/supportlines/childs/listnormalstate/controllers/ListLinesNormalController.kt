/*
 * Builds the normal-state list of support lines by giving the inherited itemsList a cell factory
 * whose cells forward their context-menu, drag and drop events to the fragment. The controller
 * holds no state of its own beyond the injected cell factory.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers

import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class ListLinesNormalController @AssistedInject constructor(
    @Assisted fragment: ListLinesNormalFragment,
    private val supportLineCellFactory: SupportLineCell.Factory,
    logService: ILogService,
    localeService: ILocale
): DefaultListLinesController<ListLinesNormalFragment, ListLinesNormalController>(fragment, logService, localeService) {

    override fun initContactList() {
        // The factory runs for each cell the list creates, so every cell gets its own set of
        // callbacks.
        itemsList.setCellFactory { _ ->
            supportLineCellFactory.create().also { listCell ->
                listCell.setOnCellContextMenuRequested {
                    fragment.setContextMenuActions(it)
                }

                listCell.setOnCheckDragDropAccept {
                    fragment.checkDragAccept(it)
                }

                listCell.onDragDropped = { item, files ->
                    fragment.onDragDroppedOnListCell(item, files)
                }

                listCell.setOnItemDragEnter {
                    // Records the position in itemsList.items of the item under the drag, found by
                    // searching the items.
                    itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it)
                }

                // Unlike onDragDropped, which carries files, this receives a source and
                // destination line for the fragment's pinned-item handling.
                listCell.onLineDragDropped = { sourceLine, destinationLine ->
                    fragment.onPinnedItemDropped(sourceLine, destinationLine)
                }
            }
        }
    }

    /**
     * The caller supplies the fragment to create; Dagger injects the remaining constructor
     * arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(fragment: ListLinesNormalFragment) : ListLinesNormalController
    }
}

/*
 * Drives the searchable support-line list. Its cell factory routes each cell's context-menu,
 * drag-accept, drop and drag-enter events back to the fragment. It also swaps the filtering
 * predicate on the list's items and shows a progress placeholder. Instances come from the assisted
 * Factory, which is given the fragment while the other dependencies are injected.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.function.Predicate

import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.scene.control.ProgressIndicator

class ListLinesSearchableController @AssistedInject constructor(
    @Assisted
    fragment: ListLinesSearchableFragment,
    private val supportLineCellFactory: SupportLineCell.Factory,
    logService: ILogService,
    localeService: ILocale,
) : DefaultListLinesController<ListLinesSearchableFragment, ListLinesSearchableController>(
    fragment, logService, localeService
) {
    /**
     * Reads itemsList.items on every access instead of keeping a copy.
     */
    val items: ObservableList<ISupportLineListItem>
        get() = itemsList.items

    private val progressPlaceholder = ProgressIndicator()

    override fun initContactList() {
        itemsList.setCellFactory {
            supportLineCellFactory.create().apply {
                this.setOnCellContextMenuRequested {
                    fragment.setContextMenuActions(it)
                }
                this.setOnCheckDragDropAccept {
                    fragment.checkDragAccept(it)
                }
                this.onDragDropped = { item, files ->
                    fragment.onDragDroppedOnListCell(item, files)
                }
                this.setOnItemDragEnter {
                    // Stores the index of the item under the drag; indexOf gives -1 when the item
                    // is not among the current items.
                    itemsList.currentOnDragItemIndex = itemsList.items.indexOf(it)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setFilter(predicate: Predicate<ISupportLineListItem>) {
        (itemsList.items as FilteredList<ISupportLineListItem>).apply {
            // A new predicate makes the FilteredList re-evaluate its source, so an equal one is
            // skipped.
            if (!this.predicateProperty().get().equals(predicate)) {
                this.predicateProperty().set(predicate)
            }
        }
    }

    fun setViewHolderProgressIndicator() {
        // Reuses the one ProgressIndicator made with the controller rather than creating one per
        // call.
        itemsList.placeholder = progressPlaceholder
    }

    @AssistedFactory
    interface Factory {
        fun create(fragment: ListLinesSearchableFragment): ListLinesSearchableController
    }
}

/*
 * Reacts to a subscription state change for one support line by updating the fragment's list items
 * that have that line's id. When the state is CLOSED, each matching item is replaced with an
 * advertising model fetched from the interactor, and then the load block runs in the fragment's
 * coroutine context. If the advertising line is not created, the reload block runs instead. When
 * the state is OK, the line is put into the list once, after the item pass.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

/**
 * Fragment, line id and new state are fixed at construction, and each invoke applies them to the
 * current list.
 */
private class OnUpdateLineSubscriptionBlock(
    private val fragment: DefaultListLinesFragment<*>,
    private val supportLineID: String,
    private val subscriptionState: SubscriptionState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Items match by plain id equality, and any state other than CLOSED leaves matched items
        // untouched.
        fragment.findAndUpdateItems(
            predicate = { item ->
                supportLineID == item.id
            },
            transform = { item, index ->
                if (subscriptionState == SubscriptionState.CLOSED) {
                    //Необходимо сделать проверку хватает ли у него данных для инициализации
                    try {
                        val advertisingSupportLine = fragment.supportLinesInteractor
                            .getAdvertisingSupportLine(supportLineID)

                        // The slot at the item's own index is replaced before the load block is
                        // run.
                        fragment.assignListItem(
                            AdvertisingSupportLineModel(advertisingSupportLine), index
                        )

                        withContext(fragment.coroutineContext, loadAdvertisingLineBlock(fragment, supportLineID))
                    } catch (e: EntityNotCreatedException) {
                        // If getting or wrapping the line throws EntityNotCreatedException, the
                        // original item and the id go to the reload block.
                        withContext(fragment.coroutineContext, reloadItemBlock(fragment, item, supportLineID))
                    }
                }
            },
            doAfter = {
                if (subscriptionState == SubscriptionState.OK) {
                    // This runs in doAfter, outside the per-item transform.
                    fragment.putLineInList(supportLineID)
                }
            }
        )
    }
}

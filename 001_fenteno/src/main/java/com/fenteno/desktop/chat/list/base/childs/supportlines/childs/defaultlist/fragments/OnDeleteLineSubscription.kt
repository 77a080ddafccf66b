/*
 * Takes a support line out of the chat list after a deletion event and keeps fakeDeletedLines in
 * step with it. A fake deletion records the line's ID there, and a real deletion clears it. The
 * list is changed on the main dispatcher. Afterwards the controller may show its
 * no-connected-lines view, and the selection may be cleared.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DefaultListLinesFragment<*>.onDeleteLineSubscription(isFake: Boolean, supportLineID: String){

    withContext(Dispatchers.IO) {
        if (!isFake){
            // A real deletion clears the ID here as well, because the found branch below only runs
            // when the line is still listed.
            fakeDeletedLines.removeIf { deletedLineID ->
                deletedLineID == supportLineID
            }
        }
        findAndUpdateItems(
            predicate = {
                    item ->
                supportLineID == item.id
            },
            doIfOneFound = { listItem, _ ->
                withContext(Dispatchers.Main) {
                    if (isFake){
                        fakeDeletedLines.add(supportLineID)
                    }else{
                        fakeDeletedLines.removeIf { fakeDeletedLineID ->
                            fakeDeletedLineID == supportLineID
                        }
                    }

                    // The item comes out of synchronizedItemsList before the emptiness check, so
                    // removing the last line triggers the empty view.
                    synchronizedItemsList.remove(listItem)
                    // The nullable cast skips the call when there is no controller.
                    if (list.isEmpty()){
                        (controller as DefaultListLinesController<*, *>?)?.setViewHolderNoConnectedLines()
                    }
                    // Drop the selection when the removed line was the selected one
                    if (selectedItem?.id == supportLineID){
                        // join suspends until the deselection completes, before the main block
                        // returns.
                        selectContact(null).join()
                    }
                }
            }
        )
    }
}

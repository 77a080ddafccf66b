/*
 * Runs the business-contact add UI for one contact id and model, moving onto the JavaFX dispatcher
 * from any calling coroutine context.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal class BusinessContactAddAction(
    private val fragment: DefaultListContactsFragment<*>,
    private val businessContactId: String,
    private val addedModel: IContactModel
) {
    suspend operator fun invoke() {
        // withContext suspends the caller until the UI object's invoke returns, then resumes on
        // the caller's original dispatcher.
        withContext(Dispatchers.JavaFx) {
            BusinessContactAddUi(
                fragment, businessContactId, addedModel
            )()
        }
    }
}

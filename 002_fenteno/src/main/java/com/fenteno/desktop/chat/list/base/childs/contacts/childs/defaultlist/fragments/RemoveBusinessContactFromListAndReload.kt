package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

import retrofit2.HttpException

suspend fun DefaultListContactsFragment<*>.removeBusinessContactFromListAndReload(contactId: String) {
    // Only non-cloud entries with this id get the business update; the cloud entry itself is left
    // unchanged. The list is changed only on the JavaFX thread.
    findAndUpdateItems(predicate = {
        it.id == contactId && it.type != IContactModel.Type.BUSINESS_CLOUD
    }, { _, _ -> withContext(Dispatchers.JavaFx) { RemoveBusinessContactTask(this@removeBusinessContactFromListAndReload, contactId).execute() } })

    // Reload only when this contact's chat is open.
    if (navigator.currentChat?.getChatId() != contactId) return

    try {
        val contact = businessContactChatInteractor.loadCloudBusinessContact(contactId)

        withContext(Dispatchers.JavaFx) {
            contact?.let { RemoveBusinessContactOpenTask(this@removeBusinessContactFromListAndReload, it).execute() }
        }
    } catch (e: HttpException) {
        // the open chat's contact could not be loaded, so clear the selection
        selectContact(null, true)
    }

}

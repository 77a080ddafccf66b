/*
 * Joins a conference reached through a deep link, then updates the list on the caller's coroutine
 * context. When the ObjectRef already holds a conference entity, the background step runs on
 * bgDispatcher; the main step follows either way. Both steps get the same Ref, so whatever the
 * background step stores in it is what the main step reads. An Exception from either step goes to
 * onErrorJoinConference.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.controllers.DefaultListContactsController

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withContext

private suspend inline fun <TVM, TController : DefaultListContactsController<TVM, *>>
DefaultListContactsFragment<TController>.connectDeepLinkConference(
    newModel: IContactModel,
    indexToUpdate: Int,
    conferenceEntity: Ref.ObjectRef<ConferenceEntity?>,
    publicID: String
) {
    try {
        val existConference = conferenceEntity.element
        // An empty ref skips the background step, but the main step below still runs.
        if (existConference != null) {
            // Подключение к конференции
            withContext(bgDispatcher) {
                connectDeepLinkConferenceBackground(
                    existConference,
                    publicID,
                    indexToUpdate,
                    conferenceEntity,
                    newModel
                )
            }
        }
        // Runs only after the background withContext block has finished, because withContext
        // suspends until it completes.
        withContext(this.coroutineContext) {
            connectDeepLinkConferenceMain(
                newModel,
                conferenceEntity
            )
        }
    } catch (e: Exception) {
        onErrorJoinConference(e)
    }
}

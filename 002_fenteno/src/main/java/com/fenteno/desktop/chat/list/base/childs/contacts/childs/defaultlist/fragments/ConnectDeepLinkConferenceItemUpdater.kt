/*
 * Updates a list item after a deep-link conference connect in two steps. A background step on the
 * fragment's dispatcher runs only when a conference is already held in the shared reference. A UI
 * step on the JavaFX thread follows in every other case. Errors from either step go to the
 * fragment's join-error handler.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

private class ConnectDeepLinkConferenceItemUpdater(
    val existConference: Ref.ObjectRef<ConferenceEntity?>,
    val fragment: DefaultListContactsFragment<*>,
    val publicID: String
) {
    suspend operator fun invoke(contact: IContactModel?, index: Int) {
        try {
            if (existConference.element != null) {
                withContext(fragment.bgDispatcher) {
                    connectDeepLinkConferenceBackground(
                        existConference,
                        index,
                        contact,
                        fragment,
                        publicID
                    )
                }
            }
        } catch (exc: Exception) {
            fragment.onErrorJoinConference(exc)
            // Returning here means a failed background step never reaches the UI step, so the UI
            // doesn't act on a half-finished connect.
            return
        }
        try {
            withContext(Dispatchers.JavaFx) {
                connectDeepLinkConferenceUi(contact, fragment, existConference)
            }
        } catch (ex: Exception) {
            fragment.onErrorJoinConference(ex)
        }
    }
}

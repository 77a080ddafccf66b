package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

private suspend fun DefaultListContactsFragment<*>.connectDeepLinkConferenceItem(
	conference: ConferenceEntity,
	publicId: String,
	index: Int,
	existConference: Ref.ObjectRef<ConferenceEntity?>,
	item: IContactModel,
) {
	if (conference.isConferenceClosed()) {
		conferenceInteractor.joinConference(publicId)
		val model = getConferenceModel(conference.id)
		assignListItem(model, index)
		existConference.element = conferenceInteractor.getConference(item.id)
		updateUnreadCounter(conference.id)
	}
}

internal suspend fun DefaultListContactsFragment<*>.connectDeepLinkConferenceItem(
    publicID: String,
    existConference: Ref.ObjectRef<ConferenceEntity?>,
    model: IContactModel,
    position: Int
) {
    try {
        // If the ref is null, no join happens, but the selection and navigation below still run.
        existConference.element?.let { conference ->
            withContext(bgDispatcher) {
                connectDeepLinkConferenceItem(conference, publicID, position, existConference, model)
            }
        }
        withContext(coroutineContext) {
            selectedItem = model
            selectContactCallback?.invoke(model)
            navigator.showApp()
            // This reads the ref after the join, so a conference the join stored there is the one
            // opened.
            navigator.showContactChat(existConference.element)
            selectContact(model)
            deepLinkConferenceID = null
        }
    } catch (e: Exception) {
        // On failure, deepLinkConferenceID stays set.
        onErrorJoinConference(e)
    }
}

package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import kotlin.jvm.internal.Ref

private suspend fun DefaultListContactsFragment.connectDeepLinkConferenceItem(
	conference: ConferenceEntity,
	publicId: String,
	index: Int,
	existConference: Ref.ObjectRef<Any?>,
	item: IContactModel,
) {
	if (conference.isConferenceClosed) {
		conferenceInteractor.joinConference(publicId)
		val model = getConferenceModel(conference.id)
		assignListItem(model, index)
		existConference.element = conferenceInteractor.getConference(item.id)
		updateUnreadCounter(conference.id)
	}
}

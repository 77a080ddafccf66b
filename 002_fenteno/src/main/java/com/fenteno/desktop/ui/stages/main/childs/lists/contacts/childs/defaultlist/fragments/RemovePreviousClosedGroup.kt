package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.side.childs.models.BaseConferenceModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

// An unpinned, closed group without unread messages is dropped from the list unless hidden conferences are shown
internal suspend fun DefaultListContactsFragment<*>.removePreviousClosedGroup(previousItem: IContactModel, selectedItemId: String) {
	var previousClosedGroupItem: BaseConferenceModel? =
		if (previousItem.pinPosition != null) null
		else if (previousItem is BaseConferenceModel && previousItem.isClosed && contactsInteractor.getConference(previousItem.id).unreadCounter == 0) previousItem
		else null

	if (previousClosedGroupItem != null && !preferenceInteractor.getShowHiddenConferences()) {
		withContext(this.coroutineContext) {
			synchronizedItemsList.removeIf { it.id == selectedItemId }
		}
	}
}

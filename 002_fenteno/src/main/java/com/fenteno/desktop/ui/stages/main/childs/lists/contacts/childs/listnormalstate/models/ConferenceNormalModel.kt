/*
 * Wraps a conference entity as a row model for the normal-state contact list that sorts itself and
 * can be duplicated. Pinned rows are ordered here, and each unpinned pair goes to the base class's
 * time-or-title comparison. copy rebuilds the model from a copied entity, then transfers title,
 * notification, closed state, member count and chat activity state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models

import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseConferenceModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

class ConferenceNormalModel(
	val entity: ConferenceEntity,
	lastMessageModel: LastMessageModel?
) : BaseConferenceModel(entity, lastMessageModel) {

	override fun compareTo(other: IContactModel): Int {
		return when {
			pinPosition == null && other.pinPosition != null -> 1
			pinPosition != null && other.pinPosition == null -> -1
			// Pinned conferences sort before unpinned ones, and of two pinned rows the larger
			// pinPosition comes first.
			pinPosition != null && other.pinPosition != null -> other.pinPosition!!.compareTo(pinPosition!!)
			else -> compareConferencesByTimeOrTitle(other)
		}
	}

	override fun copy(): ConferenceNormalModel {
		val entity = this.entity.copy()
		val copy = ConferenceNormalModel(entity, lastMessageModel?.copy())
		copy.avatar = avatar
		// Title and conference flags are set explicitly on the copy, unlike in the contact models.
		copy.title = title
		copy.isNotificationsEnabled = isNotificationsEnabled
		copy.isClosed = isClosed
		copy.membersCount = membersCount
		copy.lastMessageModel = lastMessageModel
		copy.unreadCounter = unreadCounter
		copy.isTyping = isTyping
		copy.typingText = typingText
		copy.pinPosition = pinPosition
		return copy
	}

	@Throws(CloneNotSupportedException::class)
	public override fun clone(): Any {
		return super.clone()
	}
}

/*
 * Wraps a business contact entity as a row model for the normal-state contact list, which orders
 * itself against other contact models and can duplicate itself. compareTo ranks by pin position,
 * then last message time, then title, and copy builds a new model from a copied entity before
 * carrying over the row's display state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models

import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseBusinessContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel

class BusinessContactNormalModel(
	val entity: BusinessContactEntity,
	private val notifyBirthdaysSettings: Int,
	lastMessageModel: LastMessageModel?
) : BaseBusinessContactModel(entity, notifyBirthdaysSettings, lastMessageModel) {

	// Pinned contacts first, then newest last message first, then by title
	override fun compareTo(other: IContactModel): Int {
		return when {
			pinPosition == null && other.pinPosition != null -> 1
			pinPosition != null && other.pinPosition == null -> -1
			// Of two pinned rows the larger pinPosition sorts first: with this at 3 and other at
			// 1, 1.compareTo(3) gives -1, so this row comes first.
			pinPosition != null && other.pinPosition != null -> other.pinPosition!!.compareTo(pinPosition!!)
			else -> if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis != null) {
				// The operands are swapped so the larger time value sorts earlier, and a row with
				// a time beats one without.
				other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel!!.dateTimeMillis!!.value)
			} else if (lastMessageModel?.dateTimeMillis != null && other.lastMessageModel?.dateTimeMillis == null) {
				-1
			} else if (other.lastMessageModel?.dateTimeMillis != null && lastMessageModel?.dateTimeMillis == null) {
				1
			} else title.compareTo(other.title, ignoreCase = true)
		}
	}

	override fun copy(): IContactModel {
		val entity = entity.copy()
		val copy = BusinessContactNormalModel(entity, notifyBirthdaysSettings, lastMessageModel?.copy())
		// Per-row state such as avatar, status, unread count, typing and pin is assigned onto the
		// new instance one field at a time.
		copy.avatar = avatar
		copy.status = status
		copy.unreadCounter = unreadCounter
		copy.lastMessageModel = lastMessageModel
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

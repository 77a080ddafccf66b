/*
 * Wraps a colleague entity, together with the current user's department ID, as a row model for the
 * normal-state contact list that sorts itself and can duplicate itself. compareTo checks pin
 * position, then last message time, then title. copy builds a new model from a copied entity with
 * the same birthday setting and department ID, then transfers display state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models

import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseColleagueModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.utils.isNotNullOrEmpty

class ColleagueNormalModel(
	val entity: ColleagueEntity,
	val notifyBirthdaysSettings: Int,
	lastMessageModel: LastMessageModel?,
	val currentUserDepartmentID: String?
) : BaseColleagueModel(entity, notifyBirthdaysSettings, lastMessageModel, currentUserDepartmentID) {

	// Pinned contacts first, then newest last message first, then by title
	override fun compareTo(other: IContactModel): Int {
		return when {
			pinPosition == null && other.pinPosition != null -> 1
			pinPosition != null && other.pinPosition == null -> -1
			// Of two pinned rows the larger pinPosition sorts first, because other's pin is
			// compared against this one's.
			pinPosition != null && other.pinPosition != null -> other.pinPosition!!.compareTo(pinPosition!!)
			else -> if (lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() && other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()) {
				// The operands are swapped so the larger time value sorts earlier.
				other.lastMessageModel?.dateTimeMillis!!.value.compareTo(lastMessageModel!!.dateTimeMillis!!.value)
			} else if (lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() && !other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()) {
				-1
			} else if (other.lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty() && !lastMessageModel?.dateTimeMillis?.get().isNotNullOrEmpty()) {
				1
			} else title.compareTo(other.title, ignoreCase = true)
		}
	}

	override fun copy(): ColleagueNormalModel {
		val entity = entity.copy()
		val copy =
			ColleagueNormalModel(entity, notifyBirthdaysSettings, lastMessageModel?.copy(), currentUserDepartmentID)
		copy.avatar = avatar
		copy.status = status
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

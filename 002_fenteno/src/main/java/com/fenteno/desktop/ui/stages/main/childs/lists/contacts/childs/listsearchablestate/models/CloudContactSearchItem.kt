/*
 * Adapts any cloud contact entity to IContactModel using few of its values. Only the id, the
 * avatars and, for three entity kinds, the phone come from the entity; title, subtitle, email and
 * login stay empty or null, and the type is NONE. copy moves list state onto a copied entity, and
 * assign changes nothing.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.entities.cloud.CloudContactEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import javafx.beans.property.SimpleBooleanProperty

class CloudContactSearchItem(
    private val cloudContactEntity: CloudContactEntity
) : IContactModel {
    override val id: String = cloudContactEntity.agentId
    override val type: IContactModel.Type = IContactModel.Type.NONE
    override var title: String = ""
    override val email: String? = null
    override val login: String? = null
    override val subtitle: String = ""
    override var avatar: String = cloudContactEntity.avatarSmall
    override val originAvatar: String = cloudContactEntity.avatarOriginal
    override var unreadCounter: Int = 0
    override var lastMessageModel: LastMessageModel? = null
    override var pinPosition: Int? = null
    /**
     * Phone is read only for client users, business contacts and colleagues; any other
     * CloudContactEntity subtype gets null.
     */
    override var phone: String? = when (cloudContactEntity) {
        is CloudClientUserEntity -> cloudContactEntity.phone
        is CloudBusinessContactEntity -> cloudContactEntity.phone
        is CloudColleagueEntity -> cloudContactEntity.phone
        else -> null
    }
    override var isTyping: Boolean = false
    override var typingText: Pair<String?, String>? = null
    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)


    /**
     * The list state below is not held in the entity, so it is copied across; lastMessageModel and
     * typingText are shared by reference.
     */
    override fun copy(): CloudContactSearchItem {
        return  CloudContactSearchItem(
            cloudContactEntity = cloudContactEntity.copy()
        ).also { newModel ->
            newModel.avatar = avatar
            newModel.unreadCounter = unreadCounter
            newModel.lastMessageModel = lastMessageModel
            newModel.isTyping = isTyping
            newModel.typingText = typingText
            newModel.pinPosition = pinPosition
        }
    }

    /**
     * Left empty, so refreshing this item from another model changes none of its fields.
     */
    override fun assign(other: IContactModel) {
    }

    /**
     * Uses the inherited ordering with no type-specific rule.
     */
    override fun compareTo(other: IContactModel): Int {
        return super.compareTo(other)
    }
}

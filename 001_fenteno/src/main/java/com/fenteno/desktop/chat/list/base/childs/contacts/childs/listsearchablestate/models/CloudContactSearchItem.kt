/*
 * Wraps any cloud contact entity as a minimal contact model for search results, typed NONE. Only
 * the id, avatars, counterpart and a phone number chosen by the entity's subtype come from the
 * entity. The title, subtitle, email and login stay blank, and assign changes nothing. copy keeps
 * the live chat state across a fresh entity copy.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudContactEntity
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.commonutils.compareWithCollator
import javafx.beans.property.SimpleBooleanProperty

class CloudContactSearchItem(private val cloudContactEntity: CloudContactEntity) : IContactModel {

    override val id: String = cloudContactEntity.agentId
    override val type: IContactModel.Type
        get() = IContactModel.Type.NONE

    /**
     * Starts empty; it is the only text the comparison methods use.
     */
    override var title: String = ""
    override val subtitle: String = ""
    override val email: String? = null
    override val login: String? = null
    override var avatar: String = cloudContactEntity.avatarSmall
    override val originAvatar: String = cloudContactEntity.avatarOriginal
    override var unreadCounter: Int = 0
    override var lastMessageModel: LastMessageModel? = null
    override var pinPosition: Int? = null
    override var needMentionDog: Boolean = false
    override var xmppStatus: XmppStatus = XmppStatus.OFFLINE
    override var counterpart: String = cloudContactEntity.counterpartName
    /**
     * The phone comes from a different place for each subtype. A business contact reads it from
     * its nested agent, and any other subtype gets null.
     */
    override var phone: String? = when(cloudContactEntity) {
        is CloudClientUserEntity -> cloudContactEntity.phone
        is CloudBusinessContactEntity -> cloudContactEntity.agent.phone
        is CloudColleagueEntity -> cloudContactEntity.phone
        else -> null
    }

    override var isTyping: Boolean = false
    override var typingText: Pair<String, String>? = null

    override var redraw: SimpleBooleanProperty = SimpleBooleanProperty(false)

    /**
     * The phone is derived again from the copied entity in the constructor, while the mutable chat
     * state is copied field by field.
     */
    override fun copy(): CloudContactSearchItem {
        val item = CloudContactSearchItem(cloudContactEntity.copy())
        item.avatar = avatar
        item.unreadCounter = unreadCounter
        item.lastMessageModel = lastMessageModel
        item.isTyping = isTyping
        item.typingText = typingText
        item.pinPosition = pinPosition
        item.xmppStatus = xmppStatus
        item.counterpart = counterpart
        return item
    }

    override fun assign(other: IContactModel) {
        // Nothing to assign.
    }

    /**
     * Between two of these items the order is by collated title, so two new items with empty
     * titles compare as equal. Any other model uses the interface's default ordering.
     */
    override fun compareByLastActivity(other: IContactModel): Int {
        return if(other is CloudContactSearchItem) {
            this.title.compareWithCollator(other.title)
        } else super.compareTo(other)
    }

    override fun compareByAlphabetically(other: IContactModel): Int {
        return if(other is CloudContactSearchItem) {
            this.title.compareWithCollator(other.title)
        } else super.compareTo(other)
    }

    /**
     * Always uses the interface's default ordering, even against another CloudContactSearchItem,
     * unlike the two title-based methods above.
     */
    override fun compareTo(other: IContactModel): Int {
        return super.compareTo(other)
    }

}

/*
 * Represents a section header row in the client list as a client model, so that headers and
 * clients can share one list and one sort. compareTo places a header after a ClientUserModel and
 * before anything else. copy and assign transfer state between headers: copy builds a new header
 * carrying the display state, and assign pulls the identity and profile fields from another
 * header.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.models

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.ui.stages.main.childs.lists.base.models.ISectionHeader
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel

class SectionHeaderModel(private val sectionText: String) : BaseClientModel(sectionText), IClientUserModel, ISectionHeader, Comparable<IClientUserModel> {
    override var pinPosition : Int? = null
    /**
     * A header stands for no application, so it always reports UNKNOWN.
     */
    override val appType: AppType
        get() = AppType.UNKNOWN

    /**
     * Returns 1 against a ClientUserModel and -1 against any other model, including a
     * CloudClientSearchItem.
     */
    override fun compareTo(other: IClientUserModel): Int {
        return when (other) {
            is ClientUserModel -> 1
            is CloudClientSearchItem -> -1
            else -> -1
        }
    }

    override fun copy(): SectionHeaderModel {
        // Only the section text passes through the constructor; every other field listed below is
        // copied afterwards.
        return SectionHeaderModel(sectionText).also {
            it.avatar = avatar
            it.status = status
            it.isFavorite = isFavorite
            it.hasOpenedTreatment = hasOpenedTreatment
            it.lastActiveTime = lastActiveTime
            it.unreadCounter = unreadCounter
            it.lastMessageModel = lastMessageModel
            it.isTyping = isTyping
            it.typingText = typingText
            it.pinPosition = pinPosition
        }
    }

    override fun assign(other: IClientUserModel) {
        // Only another header is accepted; any other model leaves this header unchanged.
        if (other !is SectionHeaderModel) return
        this.login = other.login
        this.email = other.email
        this.lastActiveTime = other.lastActiveTime
        this.status = other.status
        this.title = other.title
        this.subtitle = other.subtitle
        this.avatar = other.avatar
        this.isFavorite = other.isFavorite
        this.hasOpenedTreatment = other.hasOpenedTreatment
        this.isBirthdayInc = other.isBirthdayInc
        this.inn = other.inn
        this.clientManagerId = other.clientManagerId
        this.serviceEngineerId = other.serviceEngineerId
        this.pinPosition = other.pinPosition
    }
}

/*
 * Section header row that sits among client rows in the list and carries only its section text,
 * with an unknown app type. Every comparison, whatever sort mode is asked for, returns a fixed
 * result against the other row kinds. copy and assign move field values between header instances,
 * and the rest of the model comes from BaseClientModel.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.models.ISectionHeader
import com.fenteno.desktop.context.enums.AppType

class SectionHeaderModel(
    private val sectionText: String
) : BaseClientModel(sectionText), IClientUserModel, ISectionHeader, Comparable<IClientUserModel> {
    override val appType: AppType
        get() = AppType.UNKNOWN

    override var pinPosition: Int? = null

    override fun compareTo(other: IClientUserModel): Int {
        return compareSectionHeaderModel(other)
    }

    /**
     * Builds a header with the same section text, then copies the display, activity and pin
     * fields; identity fields such as login and email are left at their defaults.
     */
    override fun copy(): SectionHeaderModel {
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
        // A non-header argument is ignored, so this model stays unchanged.
        if (other !is SectionHeaderModel) return

        login = other.login
        email = other.email
        lastActiveTime = other.lastActiveTime
        status = other.status
        title = other.title
        subtitle = other.subtitle
        avatar = other.avatar
        isFavorite = other.isFavorite
        hasOpenedTreatment = other.hasOpenedTreatment
        isBirthdayInc = other.isBirthdayInc
        inn = other.inn
        clientManagerId = other.clientManagerId
        serviceEngineerId = other.serviceEngineerId

        pinPosition = other.pinPosition
    }

    override fun compareByLastActivity(other: IClientUserModel): Int {
        return compareSectionHeaderModel(other)
    }

    override fun compareByNameAlphabetically(other: IClientUserModel): Int {
        return compareSectionHeaderModel(other)
    }

    override fun compareByCompanyAlphabetically(other: IClientUserModel): Int {
        return compareSectionHeaderModel(other)
    }

    /**
     * Sorts after any ClientUserModel (1) and before everything else (-1), including another
     * header, so two headers each report -1 against the other.
     */
    private fun compareSectionHeaderModel(other: IClientUserModel): Int {
        return when (other) {
            is ClientUserModel -> 1
            is CloudClientSearchItem -> -1
            else -> -1
        }
    }
}

/*
 * Declares the contract for an entry in the contacts list. It holds display data such as title,
 * avatar, unread count, last message and typing state. It also carries a Type that tells contacts,
 * conferences and section headers apart and drives the default ordering in compareTo.
 * Implementations copy state from another entry through assign.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces

import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces.IBaseListItem
import javafx.beans.property.SimpleBooleanProperty

interface IContactModel: IBaseListItem, Comparable<IContactModel> {

    val type: Type

    var title: String

    val email: String?

    val login: String?

    val subtitle: String

    var avatar: String

    val originAvatar: String

    var unreadCounter: Int

    var lastMessageModel: LastMessageModel?

    var phone: String?

    var isTyping: Boolean

    var typingText: Pair<String?, String>?

    var pinPosition: Int?

    var redraw: SimpleBooleanProperty

    // Orders by type priority only; items of the same priority compare as equal
    override fun compareTo(other: IContactModel) =
        when {
            // Branch order sets the rank: the first listed type found on either side decides, and
            // later pairs are never reached. Ascending order is NONE, SECTION_GROUPS_HEADER,
            // CONFERENCE, SECTION_MYCOMPANY_HEADER, COLLEAGUE, COLLEAGUE_CLOUD,
            // SECTION_OTHER_COMPANY_HEADER, BUSINESS, SECTION_FOUND_CONTACT_HEADER,
            // BUSINESS_CLOUD. Example: BUSINESS compared with COLLEAGUE returns 1 at the BUSINESS
            // check.
            type == Type.BUSINESS_CLOUD -> 1
            other.type == Type.BUSINESS_CLOUD -> -1

            type == Type.SECTION_FOUND_CONTACT_HEADER -> 1
            other.type == Type.SECTION_FOUND_CONTACT_HEADER -> -1

            type == Type.BUSINESS -> 1
            other.type == Type.BUSINESS -> -1

            type == Type.SECTION_OTHER_COMPANY_HEADER -> 1
            other.type == Type.SECTION_OTHER_COMPANY_HEADER -> -1

            type == Type.COLLEAGUE_CLOUD -> 1
            other.type == Type.COLLEAGUE_CLOUD -> -1

            type == Type.COLLEAGUE -> 1
            other.type == Type.COLLEAGUE -> -1

            type == Type.SECTION_MYCOMPANY_HEADER -> 1
            other.type == Type.SECTION_MYCOMPANY_HEADER -> -1

            type == Type.CONFERENCE -> 1
            other.type == Type.CONFERENCE -> -1

            type == Type.SECTION_GROUPS_HEADER -> 1
            other.type == Type.SECTION_GROUPS_HEADER -> -1

            else -> 0
        }

    /**
     * Declaration order is not the sort order, because compareTo ranks by its own branch sequence
     * rather than by ordinal.
     */
    enum class Type {
        NONE,
        COLLEAGUE,
        CONFERENCE,
        BUSINESS,
        COLLEAGUE_CLOUD,
        BUSINESS_CLOUD,
        SECTION_GROUPS_HEADER,
        SECTION_MYCOMPANY_HEADER,
        SECTION_OTHER_COMPANY_HEADER,
        SECTION_FOUND_CONTACT_HEADER
    }

    fun assign(other: IContactModel)
}

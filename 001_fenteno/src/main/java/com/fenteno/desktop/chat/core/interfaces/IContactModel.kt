/*
 * Describes a contact or section-header entry in a list, adding display, unread, typing and
 * presence data to the copyable, id-keyed base item. Its natural order groups entries only by
 * type; two more comparison methods are declared for finer orderings.
 */
package com.fenteno.desktop.chat.core.interfaces

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel

import javafx.beans.property.SimpleBooleanProperty

interface IContactModel: IBaseListItem, Comparable<IContactModel> {
    enum class Type {
        NONE, COLLEAGUE, CONFERENCE, BUSINESS, COLLEAGUE_CLOUD, BUSINESS_CLOUD,
        SECTION_GROUPS_HEADER, SECTION_MYCOMPANY_HEADER, SECTION_OTHER_COMPANY_HEADER, SECTION_FOUND_CONTACT_HEADER
    }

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
    var typingText: Pair<String, String>?
    var pinPosition: Int?
    val xmppStatus: XmppStatus
    var counterpart: String

    fun assign(other: IContactModel)

    /**
     * Each when branch tests one type on either side, highest rank first, so the first match
     * decides. Ascending order runs NONE, SECTION_GROUPS_HEADER, CONFERENCE,
     * SECTION_MYCOMPANY_HEADER, COLLEAGUE, COLLEAGUE_CLOUD, SECTION_OTHER_COMPANY_HEADER,
     * BUSINESS, SECTION_FOUND_CONTACT_HEADER, BUSINESS_CLOUD. Example: BUSINESS against COLLEAGUE
     * passes the two higher pairs, then meets type == BUSINESS and returns 1.
     */
    override operator fun compareTo(other: IContactModel): Int =
        when {
            // Same type gives 0, so a stable sort keeps such entries in their existing order.
            type == other.type -> 0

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

    fun compareByLastActivity(other: IContactModel): Int
    fun compareByAlphabetically(other: IContactModel): Int

    var redraw: SimpleBooleanProperty
}

/*
 * Defines a client entry for a list: identity and contact fields, plus mutable presence, unread
 * count, typing, pin and favorite state, and a redraw property. Implementers must supply assign to
 * copy values from another entry. The one default method turns the last message's text into chat
 * spans.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.ui.stages.main.childs.lists.base.interfaces.IBaseListItem
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import javafx.beans.property.SimpleBooleanProperty

interface IClientUserModel : IBaseListItem {
    override var title: String
    override var subtitle: String
    val supportLineID: String
    val userID: String
    val avatar: String
    var status: XmppStatus
    var hasOpenedTreatment: Boolean
    val isBirthdayInc: Boolean
    var isFavorite: Boolean
    val email: String
    val login: String
    val inn: String
    val clientManagerId: String
    val serviceEngineerId: String
    var lastActiveTime: Long
    val type: ChatContactType
    var unreadCounter: Int
    var lastMessageModel: LastMessageModel?
    var isTyping: Boolean
    var typingText: Pair<String, String>?
    var pinPosition: Int?
    val appType: AppType
    var redraw: SimpleBooleanProperty

    fun assign(other: IClientUserModel)

    /**
     * If there is no last message, or its text property yields null, an empty string is converted
     * instead. The result is then whatever spans ChatFeedUtils produces for empty text, using the
     * list-last-message emoji target.
     */
    fun lastMessageToSpans(): ArrayList<ChatSpan> {
        return ChatFeedUtils
            .stringToSpans(
                lastMessageModel
                    ?.text
                    ?.get() ?: "",
                EmojiDecoder.Target.LIST_LAST_MESSAGE
            )
    }
}

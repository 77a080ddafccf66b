/*
 * Describes a client user shown as a list entry, adding profile, presence, unread, last-message
 * and typing data to the copyable, id-keyed base item. Many fields are var, so one instance can be
 * changed in place, and assign accepts another model of the same interface. Three comparison
 * methods return Int results named for last activity, name and company order.
 */
package com.fenteno.desktop.chat.core.interfaces

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import com.fenteno.desktop.context.enums.AppType

import javafx.beans.property.SimpleBooleanProperty

interface IClientUserModel : IBaseListItem {

    var title: String
    var subtitle: String
    val supportLineID: String
    val userID: String
    val avatar: String
    var status: XmppStatus

    var hasOpenedTreatment: Boolean
    val isBirthdayInc: Boolean

    var isFavorite: Boolean
    val email: String
    var phone: String?
    val login: String
    val inn: String
    var post: String
    var department: String?
    var counterpart: String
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

    fun assign(other: IClientUserModel)

    fun compareByLastActivity(other: IClientUserModel): Int
    fun compareByNameAlphabetically(other: IClientUserModel): Int
    fun compareByCompanyAlphabetically(other: IClientUserModel): Int

    /**
     * A JavaFX observable boolean property, so listeners can react when it changes; the var also
     * lets the property object itself be replaced.
     */
    var redraw: SimpleBooleanProperty
}

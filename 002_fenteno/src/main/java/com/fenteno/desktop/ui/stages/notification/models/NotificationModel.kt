/*
 * Holds the mutable data for one notification: who sent it, what to show and which chat it belongs
 * to. Every field starts as an empty string except chatId and chatType, which start at INDEFINITE
 * markers. Equality compares eight fields, so models that differ only in authorText, authorId,
 * subTitleText or supportLineName count as equal.
 */
package com.fenteno.desktop.ui.stages.notification.models

import com.fenteno.desktop.data.enums.EntityType

open class NotificationModel {

    var avatarId: String = ""
    var avatarURL: String? = ""
    var avatarName: String = ""
    var authorText: String = ""
    var authorId: String = ""
    var titleText: String = ""
    var subTitleText: String = ""
    var messageText: String = ""
    var messageId: String = ""
    /**
     * The INDEFINITE default marks a model with no chat set, as opposed to an empty id.
     */
    var chatId: String = "INDEFINITE"
    var chatType: EntityType = EntityType.INDEFINITE
    var supportLineName: String = ""

    override fun toString(): String {
        return """
        |NotificationModel[
        | avatarId:"$avatarId"
        | avatarURL:"$avatarURL"
        | avatarName:"$avatarName"
        | titleText:"$titleText"
        | messageText:"$messageText"
        | chatId:"$chatId"
        | chatType:"${chatType.name}"]
            """.trimMargin()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is NotificationModel) return false

        if (avatarId != other.avatarId) return false
        // avatarURL is nullable, so a null URL and an empty one are unequal here.
        if (avatarURL != other.avatarURL) return false
        if (avatarName != other.avatarName) return false
        if (titleText != other.titleText) return false
        if (messageText != other.messageText) return false
        if (chatId != other.chatId) return false
        if (chatType != other.chatType) return false
        if (messageId != other.messageId) return false

        return true
    }
}

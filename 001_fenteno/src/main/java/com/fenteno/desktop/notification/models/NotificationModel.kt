/*
 * Mutable holder for one notification's avatar, author, title, message text and target chat, with
 * a multi-line text form and field-by-field equality.
 */
package com.fenteno.desktop.notification.models

import com.fenteno.desktop.app.enums.EntityType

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
     * Until set, chatId holds the literal "INDEFINITE", matching the INDEFINITE default of
     * chatType below.
     */
    var chatId: String = "INDEFINITE"
    var chatType: EntityType = EntityType.INDEFINITE
    var supportLineName: String = ""

    /**
     * Prints only a subset of the fields; trimMargin strips everything up to and including each
     * leading "|".
     */
    override fun toString(): String = """
        |NotificationModel[
        | avatarId:"${avatarId}"
        | avatarURL:"${avatarURL}"
        | avatarName:"${avatarName}"
        | titleText:"${titleText}"
        | messageText:"${messageText}"
        | chatId:"${chatId}"
        | chatType:"${chatType.name}"]
            """.trimMargin()

    /**
     * Compares avatar fields, titleText, messageText, chatId, chatType and messageId, so models
     * differing only in authorText, authorId, subTitleText or supportLineName count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is NotificationModel)
            return false
        if (avatarId != other.avatarId)
            return false
        if (avatarURL != other.avatarURL)
            return false
        if (avatarName != other.avatarName)
            return false
        if (titleText != other.titleText)
            return false
        if (messageText != other.messageText)
            return false
        if (chatId != other.chatId)
            return false
        if (chatType != other.chatType)
            return false
        if (messageId != other.messageId)
            return false
        return true
    }
}

/*
 * Author data for a message: id, name, two avatar strings and a mutable group-membership flag.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

data class MessageAuthorModel(
    val id: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val name: String,
    var isUserInGroup: Boolean
)

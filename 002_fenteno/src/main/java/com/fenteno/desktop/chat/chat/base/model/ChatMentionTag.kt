/*
 * Holds one mention tag: its text, type, optional target and coords, and emoji length.
 */
package com.fenteno.desktop.chat.chat.base.model

data class ChatMentionTag(
    val tag: String,
    val type: TagMentionType,
    val target: String? = null,
    val coords: String? = null,
    val emojiLength: Int = 0,
)

/*
 * Immutable value that describes one selectable entry in a tag pane, with its avatar and search
 * data.
 */
package com.fenteno.desktop.chat.chat.base.views.tagpane

import com.fenteno.desktop.chat.chat.base.model.TagMentionType

/**
 * As a data class, equality and copy cover all eight fields; avatarUrl and targetId default to
 * null.
 */
data class TagListItem(
    val id: String,
    val title: String,
    val avatarUrl: String? = null,
    val avatarKey: String,
    val avatarTitle: String,
    val searchTokens: List<String> = emptyList(),
    val mentionType: TagMentionType = TagMentionType.PERSONAL,
    val targetId: String? = null
)

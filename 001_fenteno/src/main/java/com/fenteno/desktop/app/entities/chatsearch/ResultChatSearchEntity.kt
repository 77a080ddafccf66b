/*
 * Holds a chat search response: a total row count, a list of word forms and the history messages
 * returned.
 */
package com.fenteno.desktop.app.entities.chatsearch

import com.fenteno.desktop.app.entities.messages.HistoryMessageEntity

class ResultChatSearchEntity(
        val totalRows: Int,
        val wordForms: List<String>,
        val results: List<HistoryMessageEntity>
)

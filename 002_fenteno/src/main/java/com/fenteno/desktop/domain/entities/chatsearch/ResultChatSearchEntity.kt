/*
 * Carries one chat search result: a total row count, the word forms matched, and the history
 * messages returned.
 */
package com.fenteno.desktop.domain.entities.chatsearch

import com.fenteno.desktop.domain.entities.messages.HistoryMessageEntity

class ResultChatSearchEntity (
    val totalRows: Int,
    val wordForms: List<String>,
    val results: List<HistoryMessageEntity>
)

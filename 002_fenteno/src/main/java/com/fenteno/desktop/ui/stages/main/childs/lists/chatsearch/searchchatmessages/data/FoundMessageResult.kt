/*
 * Holds a row total, word forms and matched messages; nothing ties totalRows to messageData's
 * size.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data

data class FoundMessageResult(
    val totalRows: Int,
    val wordForms: List<String>,
    val messageData: List<FoundMessageData>
)

package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Запускает подсветку поисковых слов в сообщениях через highlightSearchWords.
 */
internal fun BaseChatFragment<*>.highlightSearchMessages() {
    // Nothing is checked before the call; all the work happens in highlightSearchWords.
    highlightSearchWords()
}

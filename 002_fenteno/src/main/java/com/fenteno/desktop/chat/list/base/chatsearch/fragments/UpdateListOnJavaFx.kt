/*
 * Suspends the caller while applyListStateOnJavaFx runs on the JavaFx dispatcher, so any coroutine
 * may call it.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun ListChatSearchFragment.updateListOnJavaFx() = withContext(Dispatchers.JavaFx) {
    this@updateListOnJavaFx.applyListStateOnJavaFx()
}

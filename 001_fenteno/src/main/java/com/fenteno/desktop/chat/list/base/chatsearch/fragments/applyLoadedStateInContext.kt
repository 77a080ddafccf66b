package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import kotlinx.coroutines.withContext

// Runs on the fragment's own coroutine context
internal suspend fun ListChatSearchFragment.applyLoadedStateInContext() = withContext(coroutineContext) {
    // Suspends until applyLoadedState has finished.
    applyLoadedState()
}

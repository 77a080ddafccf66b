/*
 * Suspends until the view position is restored on the JavaFX thread, then resumes in the caller's
 * context.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun BaseChatFragment<*>.restoreChatViewPositionInFx() = withContext(Dispatchers.JavaFx) {
    restoreViewPositionOnFx()
}

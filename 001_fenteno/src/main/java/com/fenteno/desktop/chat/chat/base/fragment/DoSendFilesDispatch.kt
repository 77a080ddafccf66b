/*
 * Runs one JavaFX step picked by history mode: CENTER clears the controller's variables, others
 * scroll to bottom.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

class DoSendFilesDispatch(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    suspend operator fun invoke() {
        // withContext suspends the caller until the chosen step finishes.
        if (fragment.loadChatHistoryLoadMode == BaseChatFragment.LoadChatHistoryMode.CENTER) {
            withContext(Dispatchers.JavaFx) {
                DoSendFilesClearVariables(fragment)()
            }
        } else {
            withContext(Dispatchers.JavaFx) {
                DoSendFilesScrollToBottom(fragment)()
            }
        }
    }
}

/*
 * Hides the loading indicator: the extension first calls disableChatLoading(false, false) and acts
 * only on a BaseChatController, while the invokable class calls the fragment's controller
 * directly.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import kotlinx.coroutines.CoroutineScope

fun BaseChatFragment<*>.hideLoadingIndicator() {
    disableChatLoading(false, false)
    val chatController = controller as? BaseChatController<*, *>
    chatController?.showLoadingIndicator(false)
}

internal class HideLoadingIndicator(
    private val fragment: BaseChatFragment<*>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.controller?.showLoadingIndicator(false)
    }

}

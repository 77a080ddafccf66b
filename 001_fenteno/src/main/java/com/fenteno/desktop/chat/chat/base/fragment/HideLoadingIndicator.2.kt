package com.fenteno.desktop.chat.chat.base.fragment

import kotlinx.coroutines.CoroutineScope

internal class HideLoadingIndicator(
    private val fragment: BaseChatFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // When the controller is null, nothing is hidden and no error is raised.
        fragment.controller?.showLoadingIndicator(false)
    }

}

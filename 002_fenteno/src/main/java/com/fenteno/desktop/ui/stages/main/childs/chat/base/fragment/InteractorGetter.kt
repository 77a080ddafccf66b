/*
 * Supplies the chat interactor as a no-argument function, reading fragment.interactor anew on
 * every call.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.domain.interactors.chat.BaseChatInteractor

internal class InteractorGetter(
    private val fragment: BaseChatFragment,
) : () -> BaseChatInteractor {
    override fun invoke(): BaseChatInteractor = fragment.interactor
}

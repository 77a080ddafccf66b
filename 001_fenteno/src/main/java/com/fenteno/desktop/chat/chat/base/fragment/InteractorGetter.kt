/*
 * Function object that returns the fragment's interactor on each call, so callers see whatever
 * instance the fragment currently holds.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor

internal class InteractorGetter(
    private val receiver: BaseChatFragment<*>
) : () -> IChatInteractor {
    override fun invoke(): IChatInteractor {
        return receiver.interactor
    }
}

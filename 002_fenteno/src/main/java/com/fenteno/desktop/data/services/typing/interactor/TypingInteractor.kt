/*
 * Wraps an ITypingService and forwards each call to it unchanged, returning its results as they
 * are, so the interactor holds no state of its own.
 */
package com.fenteno.desktop.data.services.typing.interactor

import com.fenteno.desktop.data.services.typing.ITypingService
import com.fenteno.desktop.data.services.typing.data.TypingModel

class TypingInteractor(private val typingService: ITypingService) : ITypingInteractor {
    /**
     * Suspends for as long as the service's call does.
     */
    override suspend fun removeTypingByAddMessage(contactId: String, userId: String) {
        typingService.removeTypingByAddMessage(contactId, userId)
    }

    override fun checkAndWork() {
        typingService.checkAndWork()
    }

    override fun getCurrentTypingList(): List<TypingModel> {
        return typingService.getCurrentTypingList()
    }

    override fun isTyping(id: String): Boolean {
        return typingService.isTyping(id)
    }

    override fun onDestroy() {
        typingService.onDestroy()
    }
}

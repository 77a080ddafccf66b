/*
 * Declares the typing-state operations callers use: clearing typing when a message arrives,
 * periodic checks, listing, querying and teardown.
 */
package com.fenteno.desktop.data.services.typing.interactor

import com.fenteno.desktop.data.services.typing.data.TypingModel

interface ITypingInteractor {
    suspend fun removeTypingByAddMessage(contactId: String, userId: String)
    fun checkAndWork()
    fun getCurrentTypingList(): List<TypingModel>
    fun isTyping(id: String): Boolean
    fun onDestroy()
}

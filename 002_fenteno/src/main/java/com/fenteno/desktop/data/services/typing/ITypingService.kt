/*
 * Declares a typing service that lists TypingModel entries, tests an id, and has a suspending
 * removal keyed by contact and user.
 */
package com.fenteno.desktop.data.services.typing

import com.fenteno.desktop.data.services.typing.data.TypingModel

interface ITypingService {
    fun checkAndWork()
    fun getCurrentTypingList(): List<TypingModel>
    suspend fun removeTypingByAddMessage(contactId: String, userId: String)
    fun isTyping(id: String): Boolean
    fun onDestroy()
}

/*
 * Declares operations to check typing work, query per-contact typing state, list current entries
 * and remove one user's entry.
 */
package com.fenteno.desktop.domain.service.typing

import com.fenteno.desktop.domain.service.typing.data.TypingModel

interface ITypingService{

    fun checkAndWork()

    fun isTyping(id: String): Boolean

    fun getCurrentTypingList(): List<TypingModel>

    fun onDestroy()

    suspend fun removeTypingByAddMessage(contactId: String, userId: String)

}

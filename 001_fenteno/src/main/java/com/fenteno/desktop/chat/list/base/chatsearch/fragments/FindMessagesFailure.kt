/*
 * On an HTTP error from the message search, it clears progress on the fragment's coroutine context
 * and logs the status code with the query.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName

import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal suspend fun ListChatSearchFragment.findMessagesFailure(
    e: HttpException,
    searchQuery: String,
) {
    withContext(this@findMessagesFailure.coroutineContext) {
        clearProgress()
    }
    logService.warning(
        javaClass.getShortClassName(),
        "Search response code ${e.code()}. searchQuery = $searchQuery"
    )
}

/*
 * Handles an HTTP error from a search request. It switches to the JavaFx thread to show the search
 * error and waits for that to finish, then logs a warning with the response code and the query.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

import retrofit2.HttpException

private suspend fun ListChatSearchFragment.logSearchResponseError(
    e: HttpException,
    searchQuery: String
) {
    withContext(Dispatchers.JavaFx) {
        this@logSearchResponseError.showSearchErrorOnJavaFx()
    }
    logService.warning(
        this@logSearchResponseError::class.java.getShortClassName(),
        "Search response code ${e.code()}. searchQuery = $searchQuery"
    )
}

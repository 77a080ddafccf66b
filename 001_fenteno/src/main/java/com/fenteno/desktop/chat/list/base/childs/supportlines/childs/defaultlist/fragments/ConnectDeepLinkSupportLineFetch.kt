/*
 * Joins a support line by its public ID on bgDispatcher, then connects the returned entity back on
 * coroutineContext. Any failure other than cancellation becomes an error message shown to the
 * user, and the pending deep-link ID is cleared.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal suspend fun <TController : DefaultListLinesController<*, *>>
        DefaultListLinesFragment<TController>.connectDeepLinkSupportLineFetch(
            publicID: String,
        ) {
    try {
        val supportLineEntity = withContext(bgDispatcher) { joinSupportLine(publicID) }
        // A null result from joinSupportLine connects nothing, shows no error and leaves
        // deepLinkLineId unchanged.
        withContext(coroutineContext) { supportLineEntity?.let { connectSupportLineEntity(it) } }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it is never shown as an error.
        throw e
    } catch (e: Exception) {
        // 400, 404 and 403 mean the line can't be reached through the deep link
        val textError = if (e is HttpException && (e.code() == 400 || e.code() == 404 || e.code() == 403))
            localeService.tr("dialog.deep_link_support_line_unavailable")
        else
            handleError(e)
        launch(coroutineContext) { showSupportLineError(textError) }
        deepLinkLineId = null
    }
}

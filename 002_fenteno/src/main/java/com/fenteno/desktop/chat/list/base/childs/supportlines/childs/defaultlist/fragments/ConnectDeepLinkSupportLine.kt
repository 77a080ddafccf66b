/*
 * Opens a support line named by a deep-link public ID. It loads the entity on bgDispatcher and
 * shows it on the JavaFX thread. On failure it shows a localized error and clears deepLinkLineId.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import retrofit2.HttpException

private suspend fun DefaultListLinesFragment<*>.connectDeepLinkSupportLine(publicID: String) {
    try {
        val supportLineEntity = withContext(bgDispatcher) {
            loadSupportLineEntity(publicID)
        }

        withContext(Dispatchers.JavaFx) {
            showSupportLine(supportLineEntity)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled coroutine is not reported as a load error.
        throw e
    } catch (e: Exception) {
        val textError = if (e is HttpException) {
            when (e.code()) {
                // HTTP 400, 403 and 404 share one unavailable-line message; other codes and
                // non-HTTP errors go to connectDeepLinkSupportLineHandleError.
                400,
                404,
                403 -> localeService.tr("dialog.deep_link_support_line_unavailable")
                else -> connectDeepLinkSupportLineHandleError(e)
            }
        } else {
            connectDeepLinkSupportLineHandleError(e)
        }
        // The error is shown in a new coroutine on the fragment's scope, so clearing
        // deepLinkLineId below does not wait for it.
        launch(Dispatchers.JavaFx) {
            showDeepLinkError(textError)
        }
        deepLinkLineId = null
    }
}

/*
 * Joins a support line from a deep link by its public ID on the background dispatcher and adds it
 * to the list. If joining fails, it shows an error message and clears the pending deep-link ID.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.utils.tr

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal suspend fun DefaultListLinesFragment.connectDeepLinkSupportLine(publicID: String) {
    try {
        val supportLine =
            withContext(bgDispatcher) {
                supportLinesInteractor.joinSupportLine(
                    supportLineUID = publicID
                )
            }

        withContext(coroutineContext) {
            addDeepLinkSupportLine(supportLine)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; without this the generic
        // Exception branch below would catch it and show an error.
        throw e
    } catch (e: Exception) {
        val errorMessage = if (e is HttpException) {
            // Bad request, forbidden and not found all get the same unavailable message: a 404
            // skips the mapper, while a 500 still goes through it.
            if (e.code() == 400 || e.code() == 404 || e.code() == 403) {
                "dialog.deep_link_support_line_unavailable".tr()
            } else {
                mapDeepLinkErrorToMessage(e)
            }
        } else {
            mapDeepLinkErrorToMessage(e)
        }
        
        launch(coroutineContext) {
            showDeepLinkError(errorMessage)
        }
        deepLinkLineId = null
    }
}

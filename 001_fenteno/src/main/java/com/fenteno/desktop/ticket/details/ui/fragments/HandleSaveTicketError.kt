/*
 * Turns a failed ticket save into user feedback. An HTTP 400 body is parsed for error codes, which
 * drive an error dialog and field highlighting. A 409 shows an outdated-data dialog, and any
 * non-HTTP failure shows a generic save-error dialog.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.services.api.exceptions.ApiExceptionErrorResponse
import com.google.gson.Gson

import kotlinx.coroutines.withContext

import retrofit2.HttpException

internal suspend fun TicketsFragment.handleSaveTicketError(throwable: Throwable) {
    logService.warning("TicketsFragment", "Save ticket error: $throwable ${throwable.message}")
    when (throwable) {
        is HttpException -> {
            // Only 400 and 409 are handled; any other HTTP status gets nothing beyond the warning
            // logged above.
            when (throwable.code()) {
                400 -> {
                    // A missing, malformed or codeless body falls back to an empty list, so the
                    // dialog and highlighting still run, just with no codes.
                    val errorCodes = try {
                        val data = throwable.response()?.errorBody()?.string().orEmpty()
                        val exceptionResponse = Gson().fromJson(data, ApiExceptionErrorResponse::class.java)
                        exceptionResponse?.errorCodes.orEmpty()
                    } catch (e: Exception) {
                        emptyList()
                    }
                    showTicketErrorDialog(errorCodes)
                    withContext(this.coroutineContext) {
                        highlightFieldsByErrors(errorCodes)
                    }

                    logService.error("TicketsFragment", "HttpException 400, error codes:\n ${errorCodes.joinToString("\n")}")
                }

                409 -> {
                    logService.error("TicketsFragment", "HttpException 409, data save outdated")
                    showDataSaveOutdatedDialog()
                }
            }
        }

        else -> {
            showDataSaveErrorDialog()
        }
    }
}

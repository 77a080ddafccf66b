/*
 * Logs a ticket save failure and chooses the response by error type. HTTP 400 bodies are parsed
 * for error codes, which are shown in a dialog and again on the JavaFX thread. A 409 shows an
 * outdated-data dialog, and non-HTTP failures show a generic save error dialog.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.core.data.services.api.exceptions.ApiExceptionErrorResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class TicketsFragmentSaveTicketError(
    private val fragment: TicketsFragment,
    private val throwable: Throwable
) {

    suspend operator fun invoke() {
        fragment.logService.warning("TicketsFragment", "Save ticket error: $throwable ${throwable.message}")
        when (throwable) {
            is HttpException -> {
                // Codes other than 400 and 409 get only the warning logged above.
                when (throwable.code()) {
                    400 -> {
                        // A missing body becomes an empty string, for which Gson returns null.
                        // Malformed JSON throws. Both cases fall back to an empty code list.
                        val errorCodes = try {
                            Gson().fromJson(
                                throwable.response()?.errorBody()?.string() ?: "",
                                ApiExceptionErrorResponse::class.java
                            )?.errorCodes ?: emptyList()
                        } catch (_: Exception) {
                            emptyList()
                        }

                        fragment.showTicketErrorDialog(errorCodes)
                        withContext(Dispatchers.JavaFx) {
                            fragment.showTicketErrorCodes(errorCodes)
                        }
                        fragment.logService.error("TicketsFragment", "HttpException 400, error codes:\n ${errorCodes.joinToString("\n")}")
                    }

                    409 -> {
                        fragment.logService.error("TicketsFragment", "HttpException 409, data save outdated")
                        fragment.showDataSaveOutdatedDialog()
                    }
                }
            }

            else -> {
                fragment.showDataSaveErrorDialog()
            }
        }
    }
}

/*
 * Handles a failed ticket save. It logs the error, then picks a dialog on the fragment based on
 * the kind of failure. A 400 response has its body parsed into server error codes, which go to
 * both the error dialog and a fragment-built block.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.services.api.exceptions.ApiExceptionErrorResponse
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import retrofit2.HttpException

private class SaveTicketExceptionHandlerCoroutine(
    val throwable: Throwable,
    val fragment: TicketsFragment
) {
    suspend operator fun invoke() {
        LogUtils.warning("TicketsFragment", "Save ticket error: $throwable ${throwable.message}")
        // HTTP failures with codes other than 400 or 409 get only the warning log above. Non-HTTP
        // errors get the generic save-error dialog.
        if(throwable is HttpException) {
            when(throwable.code()) {
                400 -> {
                    // A missing body or any parse failure gives an empty code list, so the dialog
                    // and the block still run.
                    val errorCodes = try {
                        Gson()
                            .fromJson(
                                throwable.response()?.errorBody()?.string() ?: "",
                                ApiExceptionErrorResponse::class.java
                            )?.errorCodes ?: emptyList()
                    } catch (e: Exception) {
                        emptyList()
                    }
                    fragment.showTicketErrorDialog(errorCodes)
                    // The block built from these codes runs in the fragment's own coroutine
                    // context, after the dialog is shown.
                    withContext(fragment.coroutineContext, fragment.ticketErrorCodesBlock(fragment, errorCodes))
                    LogUtils.error("TicketsFragment", "HttpException 400, error codes:\n ${errorCodes.joinToString("\n")}")
                }
                409 -> {
                    LogUtils.error("TicketsFragment", "HttpException 409, data save outdated")
                    fragment.showDataSaveOutdatedDialog()
                }
            }
        } else {
            fragment.showDataSaveErrorDialog()
        }
    }
}

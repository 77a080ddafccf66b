/*
 * Asks a dialog listener to show the by-code dialog in the remote-auth-by-code state with the code
 * connection type. The recipient code, custom host name and current user code captured at
 * construction are passed as named arguments, nulls included, along with a fixed dialog id string.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.enums.RdaState
import com.fenteno.rda.core.data.events.RdaDialogEventListener

internal class ShowRdaOutgoingByCodeDialogShow(
    private val code: String?,
    private val customNameHost: String?,
    private val currentUserCode: String?
) {

    suspend operator fun invoke(listener: RdaDialogEventListener) {
        listener.showRdaDialog(
            "00000000-0000-0000-0000-00000000000000000000-0000-0000-0000-000000000000",
            RdaConnectionType.CODE,
            RdaState.REMOTE_AUTH_BY_CODE,
            recipientCode = code,
            customNameHost = customNameHost,
            currentUserCode = currentUserCode
        )
    }

}

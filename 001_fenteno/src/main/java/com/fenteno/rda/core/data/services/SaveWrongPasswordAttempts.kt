/*
 * Records wrong password attempts by passing the new items unchanged to the module's
 * connection-attempt cache update.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

internal suspend fun RdaControlRemoteModule.saveWrongPasswordAttempts(
    newItems: List<PasswordAttemptsModel>
) {
    updateConnectionAttemptsInCache(
        newItems = newItems
    )
}

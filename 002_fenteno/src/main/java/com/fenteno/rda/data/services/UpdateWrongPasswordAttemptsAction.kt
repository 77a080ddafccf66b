/*
 * Stores password attempt models in the module's connection attempts cache.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

internal suspend fun RdaControlRemoteModule.updateWrongPasswordAttempts(newItems: List<PasswordAttemptsModel>) {
    // Each item goes through copy with its own first two components.
    updateConnectionAttemptsInCache(newItems.map { it.copy(it.component1(), it.component2()) })
}

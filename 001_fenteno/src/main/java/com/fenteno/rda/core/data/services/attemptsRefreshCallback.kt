/*
 * Exposes the service's sendAttemptsRefresh as a suspend callback taking one
 * PasswordAttemptsModel.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

internal fun RdaService.attemptsRefreshCallback(): suspend (PasswordAttemptsModel) -> Unit =
    ::sendAttemptsRefresh

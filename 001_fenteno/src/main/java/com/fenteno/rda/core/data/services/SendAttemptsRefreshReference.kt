/*
 * Returns a bound reference to this service's sendAttemptsRefresh as a suspend callback taking one
 * attempts model.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

private fun RdaService.sendAttemptsRefreshReference(): suspend (PasswordAttemptsModel) -> Unit =
    ::sendAttemptsRefresh

/*
 * Returns a bound suspend reference to updateWrongPasswordAttemptsCountAndTimeInCache, which takes
 * a list of password attempt models.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

private fun RdaService.updateWrongPasswordAttemptsReference(): suspend (List<PasswordAttemptsModel>) -> Unit =
    ::updateWrongPasswordAttemptsCountAndTimeInCache

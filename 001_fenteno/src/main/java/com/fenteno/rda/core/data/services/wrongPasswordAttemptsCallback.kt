/*
 * Exposes updateWrongPasswordAttemptsCountAndTimeInCache as a suspend callback that takes a whole
 * list of attempt models.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

internal fun RdaService.wrongPasswordAttemptsCallback(): suspend (List<PasswordAttemptsModel>) -> Unit =
    ::updateWrongPasswordAttemptsCountAndTimeInCache

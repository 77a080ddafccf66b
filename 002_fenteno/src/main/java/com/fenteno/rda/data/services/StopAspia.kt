/*
 * Ends the session for key, returning the Job that endRdaSession produces.
 */
package com.fenteno.rda.data.services

import kotlinx.coroutines.Job

internal suspend fun RdaService.stopAspia(key: String): Job {
    return endRdaSession(key)
}

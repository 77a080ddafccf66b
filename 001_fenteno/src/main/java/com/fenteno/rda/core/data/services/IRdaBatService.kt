/*
 * createRdaBatFile returns a coroutine Job that callers may join or cancel.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.enums.service.RdaServiceAction

import kotlinx.coroutines.Job

interface IRdaBatService {
    fun createRdaBatFile(rdaServiceAction: RdaServiceAction): Job
}

/*
 * Contract for creating, deleting and checking autorun; the create and delete calls return
 * coroutine Jobs.
 */
package com.fenteno.desktop.core.data.services

import kotlinx.coroutines.Job

interface IAutorunService {
    fun createAutorun(): Job
    fun deleteAutorun(): Job
    fun isExistAutorun(): Boolean
}

/*
 * Contract for adding, removing and checking the application's autorun entry; the changes are
 * returned as coroutine jobs.
 */
package com.fenteno.desktop.data.services

import kotlinx.coroutines.Job

interface IAutorunService {

    fun createAutorun(): Job
    fun deleteAutorun(): Job
    fun isExistAutorun(): Boolean
}

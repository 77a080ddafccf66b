/*
 * Contract for registering the application's URI scheme, with the work returned as a coroutine
 * job.
 */
package com.fenteno.desktop.data.services

import kotlinx.coroutines.Job

interface IURISchemeService {

    fun createURIScheme(): Job
}

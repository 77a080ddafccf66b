/*
 * Contract for creating a URI scheme, with the work returned as a coroutine Job.
 */
package com.fenteno.desktop.core.data.services

import kotlinx.coroutines.Job

interface IURISchemeService {
    fun createURIScheme(): Job
}

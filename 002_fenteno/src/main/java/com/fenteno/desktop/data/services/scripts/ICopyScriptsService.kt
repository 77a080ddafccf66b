/*
 * Declares the menu-file copy operation, returning the Job that performs it.
 */
package com.fenteno.desktop.data.services.scripts

import kotlinx.coroutines.Job

interface ICopyScriptsService {
    fun copyMenuFiles(): Job
}

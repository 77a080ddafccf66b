/*
 * Lets callers launch the menu-file copy and join its Job.
 */
package com.fenteno.desktop.core.data.services.scripts

import kotlinx.coroutines.Job

interface ICopyScriptsService {
    fun copyMenuFiles(): Job;
}

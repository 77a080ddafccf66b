/*
 * Handles a session kill by delegating directly to the fragment's onKillRestart.
 */
package com.fenteno.desktop.ui.stages.main.fragments

private suspend fun MainWindowFragment.handleKillSession() {
    onKillRestart()
}

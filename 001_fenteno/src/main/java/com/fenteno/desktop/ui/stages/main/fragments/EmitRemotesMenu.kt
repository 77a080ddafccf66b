/*
 * Private helper that emits the same remote page triple on the main-menu flow.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import kotlin.Triple

private suspend fun MainWindowFragment.emitRemotesMenu() {
    showMainMenuFlow.emit(Triple(remotePageFragment, false, true))
}

/*
 * Emits the remote page fragment, flagged false and true, on the main-menu flow.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import kotlin.Triple

internal suspend fun MainWindowFragment.emitRemoteAccessMenu() {
    showMainMenuFlow.emit(Triple(remotePageFragment, false, true))
}

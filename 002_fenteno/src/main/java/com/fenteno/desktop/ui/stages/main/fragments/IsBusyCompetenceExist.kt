/*
 * Returns true when the interactor reports at least one provided support line.
 */
package com.fenteno.desktop.ui.stages.main.fragments

private suspend fun MainWindowFragment.isBusyCompetenceExist(): Boolean {
    return supportLinesInteractor.getProvidedSupportLines().isNotEmpty()
}

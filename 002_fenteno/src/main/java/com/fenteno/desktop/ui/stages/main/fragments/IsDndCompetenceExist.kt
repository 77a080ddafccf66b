/*
 * Returns true only if the list of provided support lines is non-empty.
 */
package com.fenteno.desktop.ui.stages.main.fragments

private suspend fun MainWindowFragment.isDndCompetenceExist(): Boolean {
    return supportLinesInteractor.getProvidedSupportLines().isNotEmpty()
}

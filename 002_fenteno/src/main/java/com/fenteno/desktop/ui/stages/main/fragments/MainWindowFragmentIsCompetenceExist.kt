/*
 * True only when at least one provided support line exists.
 */
package com.fenteno.desktop.ui.stages.main.fragments

suspend fun MainWindowFragment.isCompetenceExist(): Boolean {
    return supportLinesInteractor.getProvidedSupportLines().isNotEmpty()
}

/*
 * Returns the current user's profile and, as a side output, writes the number of provided support
 * lines into the caller's IntRef.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.app.entities.CurrentUserEntity

import kotlin.jvm.internal.Ref

private suspend fun MainWindowFragment.fetchCurrentUser(countProvidedLines: Ref.IntRef): CurrentUserEntity {
    countProvidedLines.element = supportLinesInteractor.getProvidedSupportLines().size
    return profileInteractor.userProfile
}

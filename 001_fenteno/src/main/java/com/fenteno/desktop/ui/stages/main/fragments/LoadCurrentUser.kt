/*
 * Returns the user profile and writes the count of provided support lines into the caller's IntRef
 * as a second result.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.app.entities.CurrentUserEntity

import kotlin.jvm.internal.Ref

internal suspend fun MainWindowFragment.loadCurrentUser(countProvidedLines: Ref.IntRef): CurrentUserEntity {
    countProvidedLines.element = supportLinesInteractor.getProvidedSupportLines().size
    return profileInteractor.userProfile
}

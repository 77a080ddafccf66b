/*
 * Enumerates the five states the settings header buttons can take.
 */
package com.fenteno.desktop.settings.controller

enum class HeaderButtonsState {
    NotVisibleState,
    DefaultProfileState,
    EditProfileState,
    ProgressBarProfileState,
    ChangePasswordDefaultState
}

/*
 * Sends the trimmed login, the password as typed and the remember flag, passing an app restart as
 * the callback.
 */
package com.fenteno.desktop.auth.childs.form.fragments

internal suspend fun AuthFormFragment.coldAuthorize(
    login: String,
    password: String,
    rememberMe: Boolean,
) {
    authInteractor.handleColdAuthorization(
        login.trim(),
        password,
        rememberMe,
    ) {
        restartApp()
    }
}

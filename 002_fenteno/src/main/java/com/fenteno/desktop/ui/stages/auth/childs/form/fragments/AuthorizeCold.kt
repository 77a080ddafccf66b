/*
 * Runs login-and-password authorization through the auth interactor, trimming only the login, and
 * restarts the app from the interactor's callback.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

internal suspend fun AuthFormFragment.authorizeCold(
    login: String,
    password: String,
    isCkeckSavePassword: Boolean
) {
    authInteractor.handleColdAuthorization(
        login = login.trim(),
        password = password,
        isCheckSavePassword = isCkeckSavePassword,
    ) {
        restartApp()
    }
}

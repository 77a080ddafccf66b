/*
 * Completes OIDC login with the received code, redirect and client id against the API URL of the
 * first OIDC auth type, passing an app restart as the callback.
 */
package com.fenteno.desktop.auth.childs.form.fragments

import com.fenteno.desktop.core.data.enums.AuthTypeEnum

internal suspend fun AuthFormFragment.sendAuthCodeAndRemoveListener(
    code: String,
    redirectString: String,
    clientId: String,
) {
    authTypes.find { it.type == AuthTypeEnum.OIDC }?.let { client ->
        client.apiUrl?.let {
            authInteractor.handleOpenIdAuthorization(
                code,
                redirectString,
                clientId,
                it,
            ) {
                restartApp()
            }
        }
    }
    // Runs whether or not an OIDC type with an API URL was found.
    removeLinkAuthListener()
}

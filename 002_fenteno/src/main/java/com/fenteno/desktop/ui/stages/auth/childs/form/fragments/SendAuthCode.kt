/*
 * Completes OpenID sign-in by passing the code, redirect URI and client id to the auth interactor,
 * which restarts the app from its callback.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import com.fenteno.desktop.data.services.api.responses.v1.AuthTypeEnum

internal suspend fun AuthFormFragment.sendAuthCode(code: String, redirectUri: String, keyCloakId: String) {
    // Only the first OIDC entry counts. Without one, or with a null apiUrl, no request is sent,
    // but the link listener is still removed.
    val connectionData = authTypes.find { it.authTypeEnum == AuthTypeEnum.OIDC }
    val apiUrl = connectionData?.apiUrl
    if (apiUrl != null) {
        authInteractor.handleOpenIdAuthorization(
            code = code,
            redirectUri = redirectUri,
            clientId = keyCloakId,
            apiUrl = apiUrl
        ) {
            restartApp()
        }
    }
    removeLinkAuthListener()
}

/*
 * Describes one authentication option: its kind, client id, endpoint URLs and optional SPNEGO
 * settings, where the kind and settings may be null.
 */
package com.fenteno.desktop.core.data.datamodels.authcredentials

import com.fenteno.desktop.core.data.enums.AuthTypeEnum

data class AuthType(
    val type: AuthTypeEnum?,
    val clientId: String,
    val authUrl: String,
    val redirectUrl: String,
    val apiUrl: String,
    val spnego: Spnego?
)

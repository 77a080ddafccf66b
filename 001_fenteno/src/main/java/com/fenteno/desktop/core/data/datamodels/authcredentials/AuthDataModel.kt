/*
 * Immutable holder of a signed-in user's id, login, token and remember-me flag.
 */
package com.fenteno.desktop.core.data.datamodels.authcredentials

data class AuthDataModel(
    val userId: String,
    val login: String,
    val token: String,
    val rememberMe: Boolean
)

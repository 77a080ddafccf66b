/*
 * Holds a user's id, login, token and remember-me flag as one immutable value.
 */
package com.fenteno.desktop.data.datamodels.authcredentials

data class AuthDataModel(
    val userId: String,
    val login: String,
    val token: String,
    val rememberMe: Boolean
)

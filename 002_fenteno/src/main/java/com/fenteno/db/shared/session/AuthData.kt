/*
 * Holds the five authData columns, in the order the queries read them.
 */
package com.fenteno.db.shared.session

data class AuthData (
    val userId: String,
    val login: String,
    val token: String,
    val timeDelta: Long,
    val rememberMe: Boolean,
)

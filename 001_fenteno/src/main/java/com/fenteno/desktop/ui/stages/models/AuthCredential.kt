package com.fenteno.desktop.ui.stages.models

/**
 * Login and password of a sign-in attempt, handed between the sign-in screens.
 */
data class AuthCredential(val login: String, val password: String)

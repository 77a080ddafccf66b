/*
 * Holds an external account's type, client id, auth and redirect URLs, and a changeable login.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.enums.AccountType

data class ExternalAccountEntity(
    val accountType: AccountType,
    val clientId: String,
    val authUrl: String,
    val redirectUrl: String,
    var accountLogin: String?
)

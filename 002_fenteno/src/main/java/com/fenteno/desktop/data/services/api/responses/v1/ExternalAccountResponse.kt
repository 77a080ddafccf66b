/*
 * Pairs the external auth settings with an account that may be absent.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class ExternalAccountResponse(
    val auth: ExternalAuthResponse,
    val account: AccountResponse?
)

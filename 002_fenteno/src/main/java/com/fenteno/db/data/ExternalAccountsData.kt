/*
 * Immutable row of externalAccountsData; accountLogin is the only nullable field.
 */
package com.fenteno.db.data

data class ExternalAccountsData(
  val accountType: String,
  val clientId: String,
  val authUrl: String,
  val redirectUrl: String,
  val accountLogin: String?,
)

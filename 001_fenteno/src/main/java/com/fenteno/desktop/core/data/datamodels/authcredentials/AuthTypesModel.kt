/*
 * Wraps the list of available authentication options in a single value.
 */
package com.fenteno.desktop.core.data.datamodels.authcredentials

data class AuthTypesModel(
    val authTypes: List<AuthType>
)

/*
 * Wraps a list of AuthType values from the v1 API responses.
 */
package com.fenteno.desktop.data.datamodels.authcredentials

import com.fenteno.desktop.data.services.api.responses.v1.AuthType

data class AuthTypesModel(
    val authTypes: List<AuthType>
)

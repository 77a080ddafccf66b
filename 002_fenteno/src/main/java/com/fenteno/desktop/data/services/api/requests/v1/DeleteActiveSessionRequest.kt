/*
 * Request body that carries a nullable session token under the token key.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class DeleteActiveSessionRequest(
    @SerializedName("token") val token: String?
)

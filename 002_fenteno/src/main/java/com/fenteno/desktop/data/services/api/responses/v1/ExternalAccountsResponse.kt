/*
 * Holds the external account read from the JSON key portal-1c, which may be absent.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class ExternalAccountsResponse(
    @SerializedName("portal-1c")
    val portal1c: ExternalAccountResponse?
)

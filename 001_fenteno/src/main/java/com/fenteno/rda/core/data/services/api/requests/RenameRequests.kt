/*
 * Holds the rename request body, sent as JSON "custom_name".
 */
package com.fenteno.rda.core.data.services.api.requests

import com.google.gson.annotations.SerializedName

data class RenameRequests(
    @SerializedName("custom_name")
    val customName: String
)

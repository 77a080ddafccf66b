/*
 * Describes an extra ticket field; Gson fills isVisible from the is_visible key.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TicketAdditionalFieldResponse(
    val id: String,
    
    val name: String,

    val hint: String,

    @SerializedName("is_visible")
    val isVisible: Boolean
)

/*
 * Compact counterpart summary, also used as the nullable owner inside CounterpartResponse, with
 * snake_case JSON keys renamed by SerializedName.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

data class CounterpartShortResponse(
    val id: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("brand_name")
    val brandName: String,
    @SerializedName("region_name")
    val nameOfRegion: String
)

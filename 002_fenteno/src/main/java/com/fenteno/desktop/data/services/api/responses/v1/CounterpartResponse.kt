/*
 * Describes a full counterpart record as Gson reads it from the v1 API, mapping snake_case JSON
 * keys onto Kotlin properties.
 */
package com.fenteno.desktop.data.services.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Only counterpartOwner is declared nullable, but Gson sets fields by reflection, so a missing key
 * can still leave other properties null.
 */
data class CounterpartResponse (
    @SerializedName("full_name")
    val fullName: String,
    val id: String,
    @SerializedName("its_info")
    val itsInfo: List<ItsInfoResponse>,
    @SerializedName("parameters")
    val parameters: List<ParameterResponse>,
    @SerializedName("region_name")
    val nameOfRegion: String,
    val responsible: List<ResponsiblePersonResponse>,
    @SerializedName("short_name")
    val shortName: String,
    val tin: List<String>,
    @SerializedName("counterpart_owner")
    val counterpartOwner: CounterpartShortResponse?,
    @SerializedName("brand_name")
    val brandName: String
)

package com.fenteno.db.data

/**
 * Only id is non-null. Every name field may be null.
 */
data class CounterpartData (
    val id: String,
    val shortName: String?,
    val brandName: String?,
    val regionName: String?
)

/*
 * Holds fixed colleague details plus two mutable names.
 */
package com.fenteno.desktop.app.entities

class ReroutingColleagueEntity(
    val id: String,
    val name: String,
    val surname: String,
    val lastName: String,
    val post: String,
    val avatarSmallUrl: String?,
    val avatarOriginal: String?
) {
    /**
     * Both names start empty and can be reassigned after construction.
     */
    var departmentName = ""
    var counterpartName = ""
}

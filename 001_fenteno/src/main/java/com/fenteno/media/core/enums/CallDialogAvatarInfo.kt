/*
 * Call participant id and name, with a mutable, nullable avatarUrl.
 */
package com.fenteno.media.core.enums

data class CallDialogAvatarInfo(
    val id: String,
    var avatarUrl: String?,
    val name: String
)

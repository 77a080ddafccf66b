/*
 * Gson maps URI to "Uri", while the other constants keep their declared names.
 */
package com.fenteno.desktop.data.services.fileapi

import com.google.gson.annotations.SerializedName

enum class MessageSubtype {
    @SerializedName("Uri")
    URI,
    SET_FOCUS,
    NONE,
}

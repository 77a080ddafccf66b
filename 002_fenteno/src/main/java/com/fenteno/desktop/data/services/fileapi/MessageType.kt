/*
 * Gson maps ACTION to "Action", while NONE keeps its declared name.
 */
package com.fenteno.desktop.data.services.fileapi

import com.google.gson.annotations.SerializedName

enum class MessageType {
    @SerializedName("Action")
    ACTION,
    NONE
}

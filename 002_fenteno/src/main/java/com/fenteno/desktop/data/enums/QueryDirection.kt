/*
 * Direction of a paged query; Gson writes and reads each constant as its lowercase value string.
 */
package com.fenteno.desktop.data.enums

import com.google.gson.annotations.SerializedName

enum class QueryDirection(val value: String) {
    @SerializedName("prev")
    PREVIOUS("prev"),
    @SerializedName("next")
    NEXT("next"),
    @SerializedName("around")
    AROUND("around"),
}

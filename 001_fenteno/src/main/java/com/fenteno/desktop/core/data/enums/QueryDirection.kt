/*
 * Query directions that Gson serializes by their @SerializedName, which equals value.
 */
package com.fenteno.desktop.core.data.enums

import com.google.gson.annotations.SerializedName

enum class QueryDirection (val value:String){
    /**
     * Gson reads and writes "prev" rather than the constant name PREVIOUS.
     */
    @SerializedName("prev")
    PREVIOUS("prev"),
    @SerializedName("next")
    NEXT("next"),
    @SerializedName("around")
    AROUND("around")
}

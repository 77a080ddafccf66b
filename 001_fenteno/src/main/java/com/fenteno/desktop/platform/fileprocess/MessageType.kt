/*
 * Message types; Gson names ACTION "Action" and NONE as declared.
 */
package com.fenteno.desktop.platform.fileprocess

import com.google.gson.annotations.SerializedName

enum class MessageType {
  @SerializedName("Action")
  ACTION,

  NONE
}

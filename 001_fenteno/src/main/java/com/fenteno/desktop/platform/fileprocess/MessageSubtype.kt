/*
 * Message subtypes; Gson names URI "Uri" and the rest as declared.
 */
package com.fenteno.desktop.platform.fileprocess

import com.google.gson.annotations.SerializedName

enum class MessageSubtype {
  @SerializedName("Uri")
  URI,

  SET_FOCUS,

  NONE
}

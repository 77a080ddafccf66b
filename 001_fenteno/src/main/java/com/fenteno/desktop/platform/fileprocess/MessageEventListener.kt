/*
 * Callbacks a subscriber implements to receive a URI or a focus request.
 */
package com.fenteno.desktop.platform.fileprocess

interface MessageEventListener {
  fun setUri(uri: String)
  fun setFocus()
}

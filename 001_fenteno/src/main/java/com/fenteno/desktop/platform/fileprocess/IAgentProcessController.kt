/*
 * Contract for a controller that registers listeners and sends or handles URI and focus requests.
 */
package com.fenteno.desktop.platform.fileprocess

import java.io.IOException

interface IAgentProcessController {
  fun addMessageEventListener(subscriber: MessageEventListener)
  fun removeMessageEventListener(subscriber: MessageEventListener)

  fun sendUriRequest(uri: String)
  fun handleURI(uri: String)
  fun checkAndHandleURI()
  fun sendRequestSetFocus()
  val anotherInstanceIsRunning: Boolean
  /**
   * Java callers must catch the declared IOException from destroy.
   */
  @Throws(IOException::class)
  fun destroy()
}

/*
 * Holds one prefsContactRDA row as immutable values: agentID followed by ten settings, in the
 * column order PrefsContactRDAQueries reads and binds.
 */
package com.fenteno.db.data

public data class PrefsContactRDA(
  public val agentID: String,
  public val scaleScreen: String,
  public val followMousePointer: Boolean,
  public val quality: String,
  public val captureHostAudio: Boolean,
  public val autoRecordScreen: Boolean,
  public val saveRecordPath: String,
  public val controlHosts: Boolean,
  public val showHostMouse: Boolean,
  public val useSharedClipboard: Boolean,
  public val flushHostBuffer: Boolean,
)

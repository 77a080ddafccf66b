/*
 * Stores one agent's settings as an immutable data class. The nested Adapter holds the
 * ColumnAdapter that converts hotKeyList between its LinkedHashSet form and a stored String.
 */
package com.fenteno.db.shared.prefs

import app.cash.sqldelight.ColumnAdapter

import java.util.LinkedHashSet

data class PrefsUserRDA(
    val agentId: String,
    val scaleScreen: String,
    val followMousePointer: Boolean,
    val quality: String,
    val captureHostAudio: Boolean,
    val autoRecordScreen: Boolean,
    val saveRecordPath: String,
    val controlHosts: Boolean,
    val showHostMouse: Boolean,
    val useSharedClipboard: Boolean,
    val flushHostBuffer: Boolean,
    val sendAllKeysToHost: Boolean,
    val hotKeyList: LinkedHashSet<String>,
) {
    /**
     * Only hotKeyList needs an adapter, because every other field is a String or Boolean. Its
     * LinkedHashSet keeps keys in insertion order and drops duplicates.
     */
    class Adapter(
        val hotKeyListAdapter: ColumnAdapter<LinkedHashSet<String>, String>,
    )
}

/*
 * Holds one remote session's statistics for later sending: agents, line, start date, duration, and
 * upload and download file counts and sizes.
 */
package com.fenteno.desktop.app.entities

data class RdaStatisticForDelayedSending(
    val id: String,
    val hostAgentID: String,
    val viewerAgentID: String,
    val lineID: String,
    val startSessionDate: String,
    val duration: Int,
    val uploadFilesCount: Int,
    val uploadFilesSize: Float,
    val downloadFilesCount: Int,
    val downloadFilesSize: Float
)

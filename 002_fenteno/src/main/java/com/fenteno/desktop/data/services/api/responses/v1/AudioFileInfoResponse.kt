/*
 * Carries a duration and a list of integer signal values read from JSON.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class AudioFileInfoResponse(
    val duration: Int,
    val signal: ArrayList<Int>
)

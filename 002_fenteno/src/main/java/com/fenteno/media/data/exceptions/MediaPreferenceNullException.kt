package com.fenteno.media.data.exceptions

/**
 * Takes no arguments, so every instance carries the same fixed message.
 */
class MediaPreferenceNullException() : Exception("Error get user media preferences!")

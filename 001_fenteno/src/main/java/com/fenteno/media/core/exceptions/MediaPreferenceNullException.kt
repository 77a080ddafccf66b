/*
 * Exception with one fixed message; its constructor takes no arguments, so no cause is attached.
 */
package com.fenteno.media.core.exceptions

class MediaPreferenceNullException :
    Exception("Error get user media preferences!")

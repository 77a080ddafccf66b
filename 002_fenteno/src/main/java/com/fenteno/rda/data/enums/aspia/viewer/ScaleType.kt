package com.fenteno.rda.data.enums.aspia.viewer

/**
 * Three scaling modes, none carrying a value, with no unknown fallback.
 */
enum class ScaleType {
    ORIGINAL,COMPRESSED,AUTOCOMPRESSED
}

package com.fenteno.desktop.core.data.enums

/**
 * Represents the type of source for a file.
 */
enum class SourceType {
    /**
     * Only these two kinds exist, so a when over them needs no else branch.
     */
    FILE_ID, // Refers to an identifier of a file.
    URL,    // Refers to a URL where the file can be accessed.
}

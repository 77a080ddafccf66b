/*
 * Unchecked error for an oversized file; limit holds the size bound it exceeded.
 */
package com.fenteno.desktop.domain.exceptions

class FileSizeLimitExceeded(
    val limit: Long
) : RuntimeException()

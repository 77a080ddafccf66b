package com.fenteno.desktop.core.data.exceptions

/**
 * Exception thrown when a file size exceeds a specified limit.
 *
 * @property limit The maximum allowed size.
 */
class FileSizeLimitExceeded(val limit: Long) : RuntimeException()

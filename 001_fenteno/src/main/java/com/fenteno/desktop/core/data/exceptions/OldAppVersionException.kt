package com.fenteno.desktop.core.data.exceptions

/**
 * Exception thrown when the application version is outdated.
 */
class OldAppVersionException : Exception()

/*
 * Five processing states of a file, including UNKNOWN and FAILED.
 */
package com.fenteno.desktop.core.data.enums

enum class FileProcessStatus { UNKNOWN, LOADING, LOADED, FAILED, READY }

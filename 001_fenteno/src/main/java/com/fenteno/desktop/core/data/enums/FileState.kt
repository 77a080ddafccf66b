/*
 * Two states of a file: already sent, or still in progress.
 */
package com.fenteno.desktop.core.data.enums

enum class FileState { IS_SENT, IN_PROGRESS }

/*
 * Two choices, DEFAULT_FOLDER or OTHER_FOLDER, with no attached data or lookup.
 */
package com.fenteno.rda.core.data.enums.settings

enum class SaveScreenRecording { DEFAULT_FOLDER, OTHER_FOLDER }

/*
 * Two plain constants, DEFAULT_FOLDER and OTHER_FOLDER, carrying no data.
 */
package com.fenteno.rda.data.enums.aspia.settings

enum class SaveScreenRecording {
    DEFAULT_FOLDER,OTHER_FOLDER
}

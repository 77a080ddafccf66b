/*
 * Names the updater message kinds, each pairing a numeric code with a snake_case text.
 */
package com.fenteno.desktop.data.services.update.enums

/**
 * The value is what Message subclasses use as their action and frame code, and text serves as
 * jsonRootName; for example ABOUT_SERVICE gives 12 and about_service.
 */
enum class UpdaterMessageType(val value:Int, val text:String) {
    UPDATE_READY_FOR_INSTALL_MESSAGE(1, "update_ready_for_install_message"),
    UPDATE_MISSING(2, "update_missing"),
    UPDATE_CHECK(3, "update_check"),
    UPDATE_READY_FOR_DOWNLOAD_MESSAGE(4, "update_ready_for_download_message"),
    UPDATE_START_DOWNLOAD_MESSAGE(5, "update_start_download_message"),
    UPDATE_START_INSTALL_MESSAGE(6,"update_start_install_message"),
    UPDATE_FINISH_INSTALL_MESSAGE(7, "update_finish_install_message"),
    REMOTE_COMMAND_SERVICE_MESSAGE(8, "remote_command_service_message"),
    REMOTE_COMMAND_COMPLETED_SERVICE_MESSAGE(9, "remote_command_completed_service_message"),
    UPDATE_PROCESS_MESSAGE(10, "update_process_message"),
    UPDATE_CLEAR(11, "update_clear"),
    ABOUT_SERVICE(12, "about_service"),
    UPDATE_PARTS(13, "update_parts"),
    UPDATE_STOP_INSTALL_MESSAGE(14, "update_stop_install")

}

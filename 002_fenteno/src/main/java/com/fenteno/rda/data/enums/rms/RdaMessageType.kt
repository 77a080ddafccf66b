/*
 * Message kinds, each with an integer code and a text label; the codes are multiples of ten from
 * 10 to 220, except TEST at 1 and UNKNOWN at -1.
 */
package com.fenteno.rda.data.enums.rms

/**
 * value and text are fixed for each constant and never change at runtime, so code that needs them
 * can read them straight off the constant.
 */
enum class RdaMessageType(val value: Int, val text: String) {
    TEST(1, "test"),
    REGISTER_AGENT(10, "register_agent"),
    REGISTER_AGENT_AS_HOST(20, "register_agent_as_host"),
    REGISTER_AGENT_AS_CLIENT(30, "register_agent_as_client"),
    VERSION(50, "version"),
    RESULT(60, "result"),
    CONNECT_AGENT_AS_VIEWER_RESULT(70, "connect_agent_as_viewer_result"),
    CHECK_HOST_CONNECTION_STATE(90, "check_host_connection_state"),
    SHOW_REMOTE_DESKTOP(100, "show_remote_desktop"),
    UNREGISTER_AGENT_AS_HOST(110, "unregister_agent_as_host"),
    DISCONNECT_AGENT_AS_CLIENT(120, "disconnect_agent_as_client"),
    DISCONNECT_ALL_SESSIONS(130, "disconnect_all_sessions"),
    DESTROY_PROCESS(140, "disconnect_all_sessions"),
    CLOSE_REMOTE_DESKTOP(150, "close_remote_desktop"),
    NOTIFY_CLOSE_REMOTE_DESKTOP(160, "notify_close_remote_desktop"),
    GET_SESSION_AUTH_STATE(170, "session_auth_state"),
    SHOW_REMOTE_FILE_MANAGER(180, "msg_show_remote_file_manager"),
    CLOSE_REMOTE_FILE_MANAGER(190, "msg_close_remote_file_manager"),
    SHOW_REMOTE_DESKTOP_RESULT(200, "msg_show_remote_desktop_result"),
    MONITOR(210, "msg_monitor"),
    FILE_MANAGER_OPERATION(220, "msg_file_manager_operation"),
    /**
     * -1 lies outside the positive range of every other code, so it cannot clash with a real
     * message code.
     */
    UNKNOWN(-1, "")
}

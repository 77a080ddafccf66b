package com.fenteno.desktop.core.data.enums

/**
 * Represents a sound track with its associated file path.
 *
 * @property file The path to the sound file.
 */
enum class SoundTrack(val file: String) {
    /**
     * Represents the sound file for incoming calls.
     */
    INCOMING_CALL_SOUND("/sounds/IncomingCall.wav"),

    /**
     * Represents the sound file for outgoing calls.
     */
    OUTGOING_CALL_SOUND("/sounds/OutgoingCall.wav"),

    /**
     * Represents a sound file for good actions.
     */
    GOOD_ACTION_SOUND("/sounds/GoodAction.wav"),

    /**
     * Represents a sound file for bad actions.
     */
    BAD_ACTION_SOUND("/sounds/BadAction.wav"),

    /**
     * Represents a sound file for new messages.
     */
    NEW_MESSAGE("/sounds/ChatMess.wav"),

    /**
     * Represents a sound file for RDA requests.
     */
    RDA_REQUEST("/sounds/RdaRequest.wav")
}

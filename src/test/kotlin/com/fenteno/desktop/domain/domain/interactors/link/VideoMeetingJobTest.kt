package com.fenteno.desktop.domain.domain.interactors.link

import backend.Meeting
import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import java.io.File
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import org.junit.jupiter.api.Test

/**
 * The main menu's video meeting button opens the meeting server (`servers.vcs`) with the user's meeting
 * token (`v1/meeting/auth/`) through xdg-open (the stand-in stubs/bin/xdg-open on the PATH logs the address to
 * $XDG_OPEN_LOG, /tmp/xdg-open.log by default).
 */
class VideoMeetingJobTest {
    @Test
    fun `the video meeting button opens the meeting address with the user's token`() {
        val main = ProgramHarness.signedIn("alice", "alice123")
        val alice = backend.state.userByLogin("alice")!!
        val log = File(System.getenv("XDG_OPEN_LOG") ?: "/tmp/xdg-open.log")
        val expected = "http://127.0.0.1:${backend.port}?token=${Meeting.token(alice.id)}"
        waitFor("the video meeting button did not show") { onFx { main.scene.lookup("#buttonVideoMeeting")?.isVisible } == true }
        onFx {
            main.scene.lookup("#buttonVideoMeeting").fireEvent(MouseEvent(MouseEvent.MOUSE_CLICKED, 1.0, 1.0, 1.0, 1.0,
                MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null))
        }
        waitFor("xdg-open was not asked for $expected", 30) { log.exists() && log.readLines().contains(expected) }
    }
}

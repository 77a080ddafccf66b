package com.fenteno.desktop.domain.domain.interactors.supportlines

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.DayOfWeekEnum
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment
import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The client's program lists its lines, finds another line in the cloud, connects to it (the line comes
 * into its list), pins it, and leaves it (the line goes from the list). A found line's card tells it open or closed by
 * today's hours.
 */
class MySupportLinesJobTest {
    @Test
    fun `a client finds a line in the cloud, connects, pins and leaves it`() {
        ProgramHarness.signedIn("carol", "carol123")
        val carol = backend.state.userByLogin("carol")!!
        val helpDesk = backend.state.lines.first { it.name == "Help Desk" }
        val billing = backend.state.lines.first { it.name == "Billing" }
        val lines = GlobalComponents.logicComponent.getSupportLinesInteractor()
        fun received() = lines.getReceivedSupportLines().map { it.id }.toSet()

        waitFor("the client's line is not listed") { received() == setOf(helpDesk.id) }

        val found = lines.getReceivedSupportLinesFromCloud(received(), null, "bill")
        assertEquals(listOf(billing.id), found.cloudLines.map { it.id })
        assertEquals(1, found.totalFoundCount)

        runBlocking { lines.arrangeSupportLine(billing.id) }
        assertTrue(carol.id in billing.clients)
        waitFor("the connected line did not come into the list") { billing.id in received() }

        // Pinned as the list's menu does it, with no position: the line takes the one the backend gives.
        lines.setPinChat(true, billing.id, PinType.LINE)
        waitFor("the pinned line got no position") { lines.getPinPosition(billing.id) == 1 }

        runBlocking { lines.removeReceivedSupportLine(billing.id) }
        assertTrue(carol.id !in billing.clients)
        waitFor("the line left is still listed") { billing.id !in received() }
    }

    @Test
    fun `a found line's card shows it closed outside today's own hours`() {
        val main = ProgramHarness.signedIn("carol", "carol123")
        val billing = backend.state.lines.first { it.name == "Billing" }
        // Open all day on another weekday, listed first, and today only at one minute twelve hours away.
        val now = DateTime.now()
        val away = now.plusHours(12)
        val schedule = listOf(
            SupportLineScheduleEntity(DayOfWeekEnum.entries[now.dayOfWeek % 7], now.withTimeAtStartOfDay(), now.withTime(23, 59, 0, 0), false),
            SupportLineScheduleEntity(DayOfWeekEnum.entries[now.dayOfWeek - 1], away, away, false)
        )
        val line = CloudReceivedSupportLineEntity(billing.id, billing.name, "", "", false, "", "", "", "", "", null, emptyList(), schedule, false, null)
        val side = ChatPageFragment::class.java.getDeclaredField("sideInfo").apply { isAccessible = true }.get(main.rootFragment.chatSupportLines) as ChatSideFragment
        onFx { side.showSide(line) }
        waitFor("the found line's card did not show") { onFx { side.currentSideInfoFragment is SideInfoCloudReceivedLineFragment } }
        val info = onFx { (side.currentSideInfoFragment as SideInfoCloudReceivedLineFragment).getScheduleInfo() }
        assertEquals(GlobalComponents.utilsComponent.getLocaleService().tr("chat.side_support_line_schedule_work_time_close"), info.substringAfterLast("\n\n"))
    }
}

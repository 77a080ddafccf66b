package com.fenteno.desktop.utils

import com.fenteno.db.TicketChannelsData
import com.fenteno.db.TicketKindsData
import com.fenteno.db.TicketStatusesData
import com.fenteno.db.TicketTypesData
import com.fenteno.db.TicketsData

/**
 * Bundles one ticket row with its channel, type, kind and status rows.
 */
data class ParsedTicketData(
        val ticketData: TicketsData,
        val channelData: TicketChannelsData,
        val typeData: TicketTypesData,
        val kindData: TicketKindsData,
        val statusesData: TicketStatusesData
)

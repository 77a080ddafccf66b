/*
 * Bundles one ticket record with its channel, type, kind and status records, so that code can pass
 * and compare them as a single value.
 */
package com.fenteno.desktop.utils

import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TicketsData

data class ParsedTicketData(
        val ticketData: TicketsData,
        val channelData: TicketChannelsData,
        val typeData: TicketTypesData,
        val kindData: TicketKindsData,
        val statusesData: TicketStatusesData
)

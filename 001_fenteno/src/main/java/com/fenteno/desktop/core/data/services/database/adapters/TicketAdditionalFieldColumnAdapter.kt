/*
 * Stores a list of ticket additional fields as a JSON array in one text column, serialised and
 * parsed by Gson.
 */
package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TicketAdditionalFieldColumnAdapter : ColumnAdapter<List<TicketDbAdditionalField>, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<List<TicketDbAdditionalField>>() {}.type

    /**
     * Empty text yields an empty ArrayList without parsing, and a stored JSON null fails at !!.
     */
    override fun decode(databaseValue: String): List<TicketDbAdditionalField> =
        if (databaseValue.isEmpty()) ArrayList() else gson.fromJson<List<TicketDbAdditionalField>>(databaseValue, type)!!

    override fun encode(value: List<TicketDbAdditionalField>): String = gson.toJson(value)
}

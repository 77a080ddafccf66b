package com.fenteno.desktop.core.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TicketsFilterStateAdapter : ColumnAdapter<TicketsFilterStateData, String> {
    val gson = Gson()
    val type: Type = object : TypeToken<TicketsFilterStateData>() {}.type

    /**
     * Empty text yields an instance with all ten constructor arguments null instead of being
     * parsed; a stored literal null fails at !!.
     */
    override fun decode(databaseValue: String): TicketsFilterStateData =
        if (databaseValue.isEmpty()) TicketsFilterStateData(null, null, null, null, null, null, null, null, null, null)
        else gson.fromJson<TicketsFilterStateData>(databaseValue, type)!!

    override fun encode(value: TicketsFilterStateData): String = gson.toJson(value)
}

/*
 * Persists a ClientsFilterStateModel as JSON text in one column. Encode serializes it with Gson,
 * and decode parses it back, giving a default-constructed model when the column is empty.
 */
package com.fenteno.desktop.data.services.database.adapters

import app.cash.sqldelight.ColumnAdapter
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ClientsFilterStateAdapter : ColumnAdapter<ClientsFilterStateModel,String> {

    val gson = Gson()
    val type: Type = object : TypeToken<ClientsFilterStateModel>(){}.type

    override fun decode(databaseValue: String): ClientsFilterStateModel {
        // A stored JSON literal null makes fromJson return null, so the non-null assertion throws.
        return if(databaseValue.isEmpty()) ClientsFilterStateModel()
            else gson.fromJson(databaseValue,type)!!
    }

    override fun encode(value: ClientsFilterStateModel): String {
        return gson.toJson(value)
    }
}

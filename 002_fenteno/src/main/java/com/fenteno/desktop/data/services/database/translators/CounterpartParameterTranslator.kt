/*
 * Converts counterpart parameters from a REST response list or from an XMPP update into
 * CounterpartParameterData rows tied to one counterpart. Both paths build the row id from the
 * counterpart id plus hash codes of name, value and color. The XMPP path also appends the item id
 * and drops items without a value.
 */
package com.fenteno.desktop.data.services.database.translators

import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.desktop.data.services.api.responses.CounterpartParametersResponseData
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

object CounterpartParameterTranslator {
    fun toData(
        counterpartID: String,
        parametersResponse: List<CounterpartParametersResponseData>
    ): List<CounterpartParameterData> {
        return parametersResponse.map {
            // For counterpart "c1" the id has the form "c1-<name hash>-<value hash>-<color hash>",
            // so two parameters with equal name, value and color under one counterpart get the
            // same id.
            val id =
                counterpartID + "-" + it.Name.hashCode() + "-" + it.Value.hashCode() + "-" + it.Color.hashCode()
            CounterpartParameterData(
                id,
                it.Name,
                it.Value,
                try {
                    // Color arrives as text here; an empty or non-numeric string makes parseInt
                    // throw, and the row gets color 0 instead.
                    Integer.parseInt(it.Color)
                } catch (e: Exception) {
                    0
                },
                counterpartID,
                it.ParameterID
            )
        }
    }

    fun toDataFromXmpp(
        counterpartID: String,
        parametersXmpp: List<CounterpartUpdate.ParameterItem>
    ): List<CounterpartParameterData> {
        // Only items for which isNotNullOrEmpty holds on the value become rows; color is passed
        // through without parsing.
        return parametersXmpp
            .filter { it.value.isNotNullOrEmpty() }
            .map {
                CounterpartParameterData(
                    counterpartID + "-" + it.name.hashCode() + "-" + it.value.hashCode() + "-" + it.color.hashCode() + "-" + it.id,
                    it.name,
                    it.value,
                    it.color,
                    counterpartID,
                    it.id
                )
            }
    }
}

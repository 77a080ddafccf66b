/*
 * Holds one counterpart parameter's identifier, name, value and color as strings.
 */
package com.fenteno.desktop.data.services.api.responses

data class CounterpartParametersResponseData(val ParameterID: String, val Name: String, val Value: String, val Color: String)

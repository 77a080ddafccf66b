/*
 * Pairs a counterpart parameter's name, value and color with their ids.
 */
package com.fenteno.desktop.app.entities.counterparts

class CounterpartParameterEntity (
    val name: String?,
    val parameterValue: String?,
    val color: Int,
    val counterpartID: String,
    val parameterID: String
){
    /**
     * A null name or value contributes 0, and parameterID is left out of the key.
     */
    val key: String = "${counterpartID}-${name?.hashCode() ?: 0}-${parameterValue?.hashCode() ?: 0}-${color.hashCode()}"
}

/*
 * A named parameter whose integer color is mapped to ParameterColor.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.desktop.data.enums.ParameterColor

class ParameterEntity(val name: String?, val value: String?, color: Int) {

    val color: ParameterColor = ParameterColor.getInstanceByValue(color)
}

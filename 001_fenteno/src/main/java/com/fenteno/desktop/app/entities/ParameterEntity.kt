package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.ParameterColor

/**
 * Name and value may be null, while a color is always required.
 */
data class ParameterEntity(
    val name: String?, // Имя параметра
    val value: String?, // Значение параметра
    val color: ParameterColor // Цвет параметра
)

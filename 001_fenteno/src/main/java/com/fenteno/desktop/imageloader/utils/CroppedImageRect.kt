package com.fenteno.desktop.imageloader.utils

/**
 * Класс, представляющий центральную обрезанную прямоугольную область изображения
 * [startX] - стартовая координата по оси X
 * [startY] - стартовая координата по оси Y
 * [width] - ширина
 * [height] - высота
 */
data class CroppedImageRect( var startX: Double = 0.0, var startY: Double = 0.0, var width: Double = 0.0, var height: Double = 0.0)

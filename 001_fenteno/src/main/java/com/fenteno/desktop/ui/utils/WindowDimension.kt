package com.fenteno.desktop.ui.utils

sealed interface IWindowDimension

data class WindowPosition(val x: Double, val y: Double) : IWindowDimension

data class WindowSize(val w: Double, val h: Double) : IWindowDimension

data class WindowState(val isMaximized: Boolean, val isFullscreen: Boolean) : IWindowDimension

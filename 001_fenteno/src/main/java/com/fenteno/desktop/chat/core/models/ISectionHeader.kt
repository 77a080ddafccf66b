package com.fenteno.desktop.chat.core.models

/**
 * Маркерный интерфейс для secondHeaders
 */
interface ISectionHeader

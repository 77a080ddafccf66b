/*
 * Three conference states with no numeric codes, told apart only by name and declaration order.
 */
package com.fenteno.desktop.data.enums

enum class ConferenceState {
    AVAILABLE, // Доступен
    CLOSED, // Закрыт
    LEFT;
}

/*
 * Declares the run modes from Work to Develop, in this order.
 */
package com.fenteno.desktop.context.enums

enum class Mode {
    Work,
    Corp,
    Beta,
    Alpha1,
    Alpha2,
    Develop
}

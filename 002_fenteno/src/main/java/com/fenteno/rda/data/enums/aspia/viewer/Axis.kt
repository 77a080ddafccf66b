/*
 * Two plain constants, X and Y, with no stored values.
 */
package com.fenteno.rda.data.enums.aspia.viewer

enum class Axis {
    X,Y
}

/*
 * Defines two list view layouts that put name and company in either order.
 */
package com.fenteno.desktop.app.enums

enum class ListViewType {
    NAME_AND_COMPANY,
    COMPANY_AND_NAME,
}

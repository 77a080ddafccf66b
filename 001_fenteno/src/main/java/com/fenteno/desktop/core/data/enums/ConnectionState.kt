/*
 * Maps integer connection state codes, running from 0 to 3, to constants.
 */
package com.fenteno.desktop.core.data.enums

enum class ConnectionState(val value:Int){
    DISCONNECTED(0),
    CONNECTING(1),
    REFRESHING(2),
    CONNECTED(3);
    companion object{
        /**
         * An unmatched value such as -1 or 4 returns DISCONNECTED; the parameter is a non-null
         * Int.
         */
        fun getInstanceByValue(value: Int): ConnectionState {
            ConnectionState.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            return DISCONNECTED
        }
    }
}

package com.fenteno.rda.data.nativeobjects

abstract class NativeObject {
    // Assigned from native code
    protected var nativeHandle: Long = 0
        /**
         * The private setter keeps subclasses from changing it. It stays 0 until native code
         * assigns it.
         */
        private set
}

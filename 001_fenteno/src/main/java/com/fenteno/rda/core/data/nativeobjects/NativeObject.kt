/*
 * Holds a native object's handle, starting at zero; only subclasses read it.
 */
package com.fenteno.rda.core.data.nativeobjects

abstract class NativeObject {

    /**
     * Идентификатор нативного объекта.
     */
    protected var nativeHandle = 0L
        private set
}

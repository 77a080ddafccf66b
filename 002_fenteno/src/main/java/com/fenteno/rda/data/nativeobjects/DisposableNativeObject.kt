/*
 * Native-backed base class; subclasses must implement onDispose, which receives the native handle.
 */
package com.fenteno.rda.data.nativeobjects

abstract class DisposableNativeObject : NativeObject() {
    protected abstract fun onDispose(nativeHandle: Long)
}

/*
 * Supplies SoundUtils instances from a log service and two Kotlin functions, one returning a
 * String and one returning Unit. create keeps the providers, get resolves them, and newInstance
 * passes the resolved values to the constructor.
 */
package com.fenteno.desktop.core.utils;

import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.jvm.functions.Function0;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SoundUtils_Factory implements Factory<SoundUtils> {
  private final Provider<ILogService> logServiceProvider;

  /**
   * The provider yields the function object itself. This factory never invokes it, so the String
   * is produced only when SoundUtils calls the function.
   */
  private final Provider<Function0<String>> getOutputSelectedDeviceProvider;

  /**
   * A Function0<Unit> is a callable with no useful result. Like the other function, it is passed
   * through without being invoked.
   */
  private final Provider<Function0<kotlin.Unit>> clearSelectedOutputDeviceProvider;

  private SoundUtils_Factory(Provider<ILogService> logServiceProvider,
      Provider<Function0<String>> getOutputSelectedDeviceProvider,
      Provider<Function0<kotlin.Unit>> clearSelectedOutputDeviceProvider) {
    this.logServiceProvider = logServiceProvider;
    this.getOutputSelectedDeviceProvider = getOutputSelectedDeviceProvider;
    this.clearSelectedOutputDeviceProvider = clearSelectedOutputDeviceProvider;
  }

  @Override
  public SoundUtils get() {
    // Resolves the three providers left to right and returns a new SoundUtils on every call.
    // Nothing is stored here between calls.
    return newInstance(logServiceProvider.get(), getOutputSelectedDeviceProvider.get(), clearSelectedOutputDeviceProvider.get());
  }

  public static SoundUtils_Factory create(Provider<ILogService> logServiceProvider,
      Provider<Function0<String>> getOutputSelectedDeviceProvider,
      Provider<Function0<kotlin.Unit>> clearSelectedOutputDeviceProvider) {
    return new SoundUtils_Factory(logServiceProvider, getOutputSelectedDeviceProvider, clearSelectedOutputDeviceProvider);
  }

  public static SoundUtils newInstance(ILogService logService, Function0<String> getOutputSelectedDevice, Function0<kotlin.Unit> clearSelectedOutputDevice) {
    return new SoundUtils(logService, getOutputSelectedDevice, clearSelectedOutputDevice);
  }
}

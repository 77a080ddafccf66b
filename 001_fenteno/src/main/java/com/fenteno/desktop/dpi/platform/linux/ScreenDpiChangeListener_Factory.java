/*
 * Builds ScreenDpiChangeListener objects for the linux package; the listener takes no
 * dependencies. create always returns one shared factory, and each get call constructs a new
 * listener through newInstance.
 */
package com.fenteno.desktop.dpi.platform.linux;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScreenDpiChangeListener_Factory implements Factory<ScreenDpiChangeListener> {
  @Override
  public ScreenDpiChangeListener get() {
    return newInstance();
  }

  public static ScreenDpiChangeListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenDpiChangeListener newInstance() {
    return new ScreenDpiChangeListener();
  }

  // This class is initialized on the first call to create, so the shared factory is made lazily
  // and only once.
  private static final class InstanceHolder {
    static final ScreenDpiChangeListener_Factory INSTANCE = new ScreenDpiChangeListener_Factory();
  }
}

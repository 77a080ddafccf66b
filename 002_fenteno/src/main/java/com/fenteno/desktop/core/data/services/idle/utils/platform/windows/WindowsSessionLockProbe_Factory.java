/*
 * Dagger factory for WindowsSessionLockProbe, which has no dependencies. get() and newInstance
 * both return a freshly constructed probe on each call.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform.windows;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WindowsSessionLockProbe_Factory implements Factory<WindowsSessionLockProbe> {
  @Override
  public WindowsSessionLockProbe get() {
    return newInstance();
  }

  public static WindowsSessionLockProbe_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WindowsSessionLockProbe newInstance() {
    return new WindowsSessionLockProbe();
  }

  // Holds the single factory returned by create(). It is built on first access thanks to
  // class-initialization rules, and it is stateless, so one copy serves every caller.
  private static final class InstanceHolder {
    static final WindowsSessionLockProbe_Factory INSTANCE = new WindowsSessionLockProbe_Factory();
  }
}

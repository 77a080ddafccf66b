/*
 * Dagger factory for UnknownSessionLockProbe, which has no dependencies. get() just calls
 * newInstance and returns a new probe each time.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform;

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
public final class UnknownSessionLockProbe_Factory implements Factory<UnknownSessionLockProbe> {
  @Override
  public UnknownSessionLockProbe get() {
    return newInstance();
  }

  public static UnknownSessionLockProbe_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnknownSessionLockProbe newInstance() {
    return new UnknownSessionLockProbe();
  }

  // The JVM initializes this holder class on its first use, so create() lazily returns one shared
  // factory without explicit locking. Sharing it is harmless because the factory has no fields.
  private static final class InstanceHolder {
    static final UnknownSessionLockProbe_Factory INSTANCE = new UnknownSessionLockProbe_Factory();
  }
}

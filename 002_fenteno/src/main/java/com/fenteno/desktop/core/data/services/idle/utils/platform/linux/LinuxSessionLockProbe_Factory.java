/*
 * Dagger factory for LinuxSessionLockProbe, which takes no constructor arguments. Each get()
 * delegates to newInstance and so creates a separate probe.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform.linux;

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
public final class LinuxSessionLockProbe_Factory implements Factory<LinuxSessionLockProbe> {
  @Override
  public LinuxSessionLockProbe get() {
    return newInstance();
  }

  public static LinuxSessionLockProbe_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LinuxSessionLockProbe newInstance() {
    return new LinuxSessionLockProbe();
  }

  // Lazy holder: INSTANCE is built on the first call to create() and then reused by all callers.
  // Class initialization makes that first build happen exactly once, even across threads.
  private static final class InstanceHolder {
    static final LinuxSessionLockProbe_Factory INSTANCE = new LinuxSessionLockProbe_Factory();
  }
}

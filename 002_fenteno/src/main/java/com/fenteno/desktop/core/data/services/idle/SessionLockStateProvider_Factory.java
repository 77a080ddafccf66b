/*
 * Builds SessionLockStateProvider objects for Dagger by wrapping a provider of
 * PlatformSessionLockProbe. get() resolves the probe and passes it to newInstance, which calls the
 * constructor, so each get() returns a new object.
 */
package com.fenteno.desktop.core.data.services.idle;

import com.fenteno.desktop.core.data.services.idle.utils.platform.PlatformSessionLockProbe;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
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
public final class SessionLockStateProvider_Factory implements Factory<SessionLockStateProvider> {
  private final Provider<PlatformSessionLockProbe> platformSessionLockProbeProvider;

  private SessionLockStateProvider_Factory(
      Provider<PlatformSessionLockProbe> platformSessionLockProbeProvider) {
    this.platformSessionLockProbeProvider = platformSessionLockProbeProvider;
  }

  // The probe is fetched on every call. Which PlatformSessionLockProbe implementation arrives, and
  // whether it is shared, depends on the provider given to create(), not on this class.
  @Override
  public SessionLockStateProvider get() {
    return newInstance(platformSessionLockProbeProvider.get());
  }

  public static SessionLockStateProvider_Factory create(
      Provider<PlatformSessionLockProbe> platformSessionLockProbeProvider) {
    return new SessionLockStateProvider_Factory(platformSessionLockProbeProvider);
  }

  public static SessionLockStateProvider newInstance(
      PlatformSessionLockProbe platformSessionLockProbe) {
    return new SessionLockStateProvider(platformSessionLockProbe);
  }
}

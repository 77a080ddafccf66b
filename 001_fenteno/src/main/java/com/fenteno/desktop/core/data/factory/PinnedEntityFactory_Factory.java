/*
 * Supplies PinnedEntityFactory objects through Dagger's Factory interface. get builds a new
 * instance per call, and create returns one shared dependency-free factory object.
 */
package com.fenteno.desktop.core.data.factory;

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
public final class PinnedEntityFactory_Factory implements Factory<PinnedEntityFactory> {
  @Override
  public PinnedEntityFactory get() {
    return newInstance();
  }

  public static PinnedEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PinnedEntityFactory newInstance() {
    return new PinnedEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Lazily built once, when create first loads InstanceHolder.
     */
    static final PinnedEntityFactory_Factory INSTANCE = new PinnedEntityFactory_Factory();
  }
}

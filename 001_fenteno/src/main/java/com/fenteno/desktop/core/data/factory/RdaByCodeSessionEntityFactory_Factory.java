/*
 * Supplies RdaByCodeSessionEntityFactory objects through Dagger's Factory interface. Since the
 * target needs no arguments, get creates a new one on every call, and create returns the same
 * factory object each time.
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
public final class RdaByCodeSessionEntityFactory_Factory implements Factory<RdaByCodeSessionEntityFactory> {
  @Override
  public RdaByCodeSessionEntityFactory get() {
    return newInstance();
  }

  public static RdaByCodeSessionEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RdaByCodeSessionEntityFactory newInstance() {
    return new RdaByCodeSessionEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Built when create first loads this holder class; class initialization runs once, so every
     * caller shares it.
     */
    static final RdaByCodeSessionEntityFactory_Factory INSTANCE = new RdaByCodeSessionEntityFactory_Factory();
  }
}

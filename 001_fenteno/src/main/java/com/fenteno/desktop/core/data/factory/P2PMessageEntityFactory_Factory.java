/*
 * Supplies P2PMessageEntityFactory objects through Dagger's Factory interface. get returns a new
 * no-argument instance each time, and create always returns the same factory object.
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
public final class P2PMessageEntityFactory_Factory implements Factory<P2PMessageEntityFactory> {
  @Override
  public P2PMessageEntityFactory get() {
    return newInstance();
  }

  public static P2PMessageEntityFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static P2PMessageEntityFactory newInstance() {
    return new P2PMessageEntityFactory();
  }

  private static final class InstanceHolder {
    /**
     * Lazily built when create first loads this holder; class initialization runs once, so the
     * object is shared.
     */
    static final P2PMessageEntityFactory_Factory INSTANCE = new P2PMessageEntityFactory_Factory();
  }
}

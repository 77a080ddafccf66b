/*
 * Supplies CssPropertyLoader objects, which need no dependencies. create returns one shared
 * factory kept in a nested holder class, while get builds a new loader on every call.
 */
package com.fenteno.desktop.style;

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
public final class CssPropertyLoader_Factory implements Factory<CssPropertyLoader> {
  @Override
  public CssPropertyLoader get() {
    return newInstance();
  }

  public static CssPropertyLoader_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CssPropertyLoader newInstance() {
    return new CssPropertyLoader();
  }

  // The JVM sets INSTANCE up only when create first touches this class, and class initialization
  // makes that thread-safe.
  private static final class InstanceHolder {
    static final CssPropertyLoader_Factory INSTANCE = new CssPropertyLoader_Factory();
  }
}

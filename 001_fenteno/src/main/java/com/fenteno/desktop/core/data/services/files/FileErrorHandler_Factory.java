/*
 * Supplies FileErrorHandler objects, which need no dependencies. get and newInstance build a new
 * handler on each call, while create returns one shared factory.
 */
package com.fenteno.desktop.core.data.services.files;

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
public final class FileErrorHandler_Factory implements Factory<FileErrorHandler> {
  @Override
  public FileErrorHandler get() {
    return newInstance();
  }

  public static FileErrorHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileErrorHandler newInstance() {
    return new FileErrorHandler();
  }

  // The JVM initializes this holder on first use, so the shared factory is built once, lazily,
  // without explicit locking.
  private static final class InstanceHolder {
    static final FileErrorHandler_Factory INSTANCE = new FileErrorHandler_Factory();
  }
}

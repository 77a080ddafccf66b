/*
 * Supplies SideUtils instances for injection by fetching an IApplicationContext from its provider
 * and passing it to the constructor.
 */
package com.fenteno.desktop.chat.side.utils;

import com.fenteno.desktop.context.IApplicationContext;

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
public final class SideUtils_Factory implements Factory<SideUtils> {
  private final Provider<IApplicationContext> contextProvider;

  private SideUtils_Factory(Provider<IApplicationContext> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SideUtils get() {
    return newInstance(contextProvider.get());
  }

  public static SideUtils_Factory create(Provider<IApplicationContext> contextProvider) {
    return new SideUtils_Factory(contextProvider);
  }

  public static SideUtils newInstance(IApplicationContext context) {
    return new SideUtils(context);
  }
}

/*
 * Supplies XmppService to Dagger by passing the ApplicationContext from its provider to the
 * module's provideXmppService method. get() resolves the context each time and delegates to the
 * static method.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideXmppServiceFactory implements Factory<XmppService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  public ServicesModule_ProvideXmppServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public XmppService get() {
    return provideXmppService(module, contextProvider.get());
  }

  public static ServicesModule_ProvideXmppServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider) {
    return new ServicesModule_ProvideXmppServiceFactory(module, contextProvider);
  }

  public static XmppService provideXmppService(ServicesModule instance,
      ApplicationContext context) {
    // The module's result is checked for null, and a null raises a NullPointerException. No value
    // is kept between calls.
    return Preconditions.checkNotNullFromProvides(instance.provideXmppService(context));
  }
}

/*
 * Supplies ListContactsContextMenuBuilder objects to Dagger through its Factory interface, so the
 * builder can be injected where it is needed. create captures seven providers, get resolves each
 * of them and passes the values to newInstance, and newInstance calls the builder's constructor.
 * Unlike the client-list factory, this class takes no value from the caller at get time, so every
 * constructor argument comes from a provider.
 */
package com.fenteno.desktop.chat.contextmenu.contacts;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListContactsContextMenuBuilder_Factory implements Factory<ListContactsContextMenuBuilder> {
  /**
   * Each field keeps a Provider rather than a resolved value, so lookup waits until get is called.
   */
  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * The constructor is private, so create is the only way in.
   */
  private ListContactsContextMenuBuilder_Factory(Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.callInteractorProvider = callInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call resolves all seven providers in argument order and builds a new
   * ListContactsContextMenuBuilder. Whether the dependencies are shared across calls depends on
   * how each provider is bound.
   */
  @Override
  public ListContactsContextMenuBuilder get() {
    return newInstance(callInteractorProvider.get(), rdaInteractorProvider.get(), contactsInteractorProvider.get(), xmppInteractorProvider.get(), contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * Wraps the seven providers without calling any of them, so creating the factory does not touch
   * the dependencies.
   */
  public static ListContactsContextMenuBuilder_Factory create(
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new ListContactsContextMenuBuilder_Factory(callInteractorProvider, rdaInteractorProvider, contactsInteractorProvider, xmppInteractorProvider, contextProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Lets code that already holds the dependencies build the builder without providers. The
   * parameter order matches the constructor.
   */
  public static ListContactsContextMenuBuilder newInstance(ICallInteractor callInteractor,
      IRdaInteractor rdaInteractor, IContactsInteractor contactsInteractor,
      IXmppInteractor xmppInteractor, IApplicationContext context, ILocale localeService,
      ILogService logService) {
    return new ListContactsContextMenuBuilder(callInteractor, rdaInteractor, contactsInteractor, xmppInteractor, context, localeService, logService);
  }
}

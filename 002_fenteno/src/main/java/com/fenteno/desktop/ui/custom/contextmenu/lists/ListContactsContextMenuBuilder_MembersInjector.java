/*
 * Gives an existing ListContactsContextMenuBuilder its call, rda, contacts and xmpp interactors.
 * Providers are captured once when the injector is built, and values are pulled only when
 * injectMembers runs. Each value goes into its field through a one-line static helper, which
 * writes straight to the builder's field, so those four fields must stay visible within this
 * package.
 */
package com.fenteno.desktop.ui.custom.contextmenu.lists;

import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ListContactsContextMenuBuilder_MembersInjector implements MembersInjector<ListContactsContextMenuBuilder> {
  // The order of these providers matches the constructor and create parameters, and the fetch
  // order in injectMembers starts with call and ends with xmpp.
  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  // Only stores references. Every provider is left untouched until injectMembers, so constructing
  // the injector never triggers creation of an interactor.
  public ListContactsContextMenuBuilder_MembersInjector(
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.callInteractorProvider = callInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<ListContactsContextMenuBuilder> create(
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    // A new injector is returned each time; nothing here is cached or shared between calls to
    // create.
    return new ListContactsContextMenuBuilder_MembersInjector(callInteractorProvider, rdaInteractorProvider, contactsInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(ListContactsContextMenuBuilder instance) {
    // The fields are filled one at a time, so a provider failing partway through, say the contacts
    // one, leaves call and rda already assigned and xmpp unchanged.
    injectCallInteractor(instance, callInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  // The annotation records the fully qualified field this helper writes, and it has to keep naming
  // the same field as the assignment below.
  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder.callInteractor")
  public static void injectCallInteractor(ListContactsContextMenuBuilder instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder.rdaInteractor")
  public static void injectRdaInteractor(ListContactsContextMenuBuilder instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder.contactsInteractor")
  public static void injectContactsInteractor(ListContactsContextMenuBuilder instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder.xmppInteractor")
  public static void injectXmppInteractor(ListContactsContextMenuBuilder instance,
      IXmppInteractor xmppInteractor) {
    // Writing an xmpp interactor here replaces any value already in the field, so injecting the
    // same builder twice overwrites all four fields with fresh provider results.
    instance.xmppInteractor = xmppInteractor;
  }
}

/*
 * Fills the dependency fields of a contacts list page fragment from five providers that are stored
 * when the injector is built and asked for values only when injectMembers runs. Three of the
 * values go into fields declared in the base page fragment, through the static setters of
 * BaseContactListPageFragment_MembersInjector. The other two go into the fragment's own fields,
 * through this class's static setters. Injection is a plain field assignment, so the fragment must
 * already be constructed before injectMembers is called.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ContactsListPageFragment_MembersInjector implements MembersInjector<ContactsListPageFragment> {
  /**
   * This provider and the next two serve fields of the base page fragment, so their values are
   * handed to the base injector instead of being assigned here.
   */
  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public ContactsListPageFragment_MembersInjector(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.updateInteractorProvider = updateInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Does the same as the constructor. No provider is checked for null here, so a null provider
   * only fails later, with a NullPointerException inside injectMembers.
   */
  public static MembersInjector<ContactsListPageFragment> create(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new ContactsListPageFragment_MembersInjector(updateInteractorProvider, appEventsInteractorProvider, xmppInteractorProvider, contactsInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(ContactsListPageFragment instance) {
    // Base-class fields are set before this class's own, and each provider is queried once per
    // call. If a provider throws, for example the xmpp one, the update and app-events fields are
    // already set while the contacts and link fields keep their earlier values.
    BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, updateInteractorProvider.get());
    BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * The setter is static so other generated code can reuse it without an injector instance. It
   * writes the field directly, so the field must not be private, and a null value is stored as is.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment.contactsInteractor")
  public static void injectContactsInteractor(ContactsListPageFragment instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment.linkInteractor")
  public static void injectLinkInteractor(ContactsListPageFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}

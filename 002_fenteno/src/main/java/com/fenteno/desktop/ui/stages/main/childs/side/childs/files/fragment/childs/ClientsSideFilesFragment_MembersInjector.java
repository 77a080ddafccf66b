/*
 * Writes dependencies into an already built ClientsSideFilesFragment object under Dagger's
 * MembersInjector contract. A component obtains the injector from create with seven providers and
 * later calls injectMembers, which takes one value from each provider and hands it on. Six of
 * those values go to BaseSideFilesFragment_MembersInjector's static setters, and only
 * clientsSideFilesInteractor is assigned by this class itself.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ClientsSideFilesFragment_MembersInjector implements MembersInjector<ClientsSideFilesFragment> {
  /**
   * Providers are only stored at construction and are first asked for a value when injectMembers
   * runs, so one injector can serve any number of objects.
   */
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Keyed on the concrete ClientsSideFilesInteractor class, not an interface, so the component
   * needs a binding for that class itself.
   */
  private final Provider<ClientsSideFilesInteractor> clientsSideFilesInteractorProvider;

  /**
   * There are no null checks here, so a null provider surfaces only later, as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public ClientsSideFilesFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ClientsSideFilesInteractor> clientsSideFilesInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.clientsSideFilesInteractorProvider = clientsSideFilesInteractorProvider;
  }

  /**
   * Does nothing beyond the constructor except return the MembersInjector interface type. Each
   * Provider has a distinct type argument, so swapped arguments fail to compile.
   */
  public static MembersInjector<ClientsSideFilesFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ClientsSideFilesInteractor> clientsSideFilesInteractorProvider) {
    return new ClientsSideFilesFragment_MembersInjector(fileInteractorProvider, appEventsInteractorProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, clientsSideFilesInteractorProvider);
  }

  /**
   * Each call invokes get() once per provider, so injecting two objects asks every provider twice.
   * Whether both objects receive the same instances depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(ClientsSideFilesFragment instance) {
    BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, contactsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // The own field is written last, after all six values have been passed to the other setters.
    injectClientsSideFilesInteractor(instance, clientsSideFilesInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment.clientsSideFilesInteractor")
  public static void injectClientsSideFilesInteractor(ClientsSideFilesFragment instance,
      ClientsSideFilesInteractor clientsSideFilesInteractor) {
    // The field cannot be private, because this class assigns it directly from the same package. A
    // null instance throws NullPointerException here.
    instance.clientsSideFilesInteractor = clientsSideFilesInteractor;
  }
}

/*
 * Injects dependencies into a ContactsSideFilesFragment object that already exists, implementing
 * Dagger's MembersInjector. Seven providers are captured once by create or the constructor, and
 * injectMembers then reads each one and passes the result to a setter. Six values are handed to
 * BaseSideFilesFragment_MembersInjector, and the seventh sets contactsSideFilesInteractor here.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ContactsSideFilesFragment_MembersInjector implements MembersInjector<ContactsSideFilesFragment> {
  /**
   * Six providers whose values go to the BaseSideFilesFragment_MembersInjector setters. The order
   * they are declared in is also the order injectMembers reads them.
   */
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Requested by the concrete ContactsSideFilesInteractor type, so its binding is looked up under
   * that class.
   */
  private final Provider<ContactsSideFilesInteractor> contactsSideFilesInteractorProvider;

  /**
   * Keeps references only. None of the providers is called here, so a provider that would fail on
   * get() does not make construction fail.
   */
  public ContactsSideFilesFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ContactsSideFilesInteractor> contactsSideFilesInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.contactsSideFilesInteractorProvider = contactsSideFilesInteractorProvider;
  }

  /**
   * Static entry point equal to new ContactsSideFilesFragment_MembersInjector(...) with the same
   * argument order, returned as the interface.
   */
  public static MembersInjector<ContactsSideFilesFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ContactsSideFilesInteractor> contactsSideFilesInteractorProvider) {
    return new ContactsSideFilesFragment_MembersInjector(fileInteractorProvider, appEventsInteractorProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, contactsSideFilesInteractorProvider);
  }

  /**
   * Runs the seven setter calls in a fixed order, with one get() per provider per call. Calling it
   * again on the same object hands every setter fresh provider results.
   */
  @Override
  public void injectMembers(ContactsSideFilesFragment instance) {
    BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, contactsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // Runs after the six other setter calls, so it is the last write of each injection.
    injectContactsSideFilesInteractor(instance, contactsSideFilesInteractorProvider.get());
  }

  /**
   * Records, as its fully qualified name, which field the setter below targets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment.contactsSideFilesInteractor")
  public static void injectContactsSideFilesInteractor(ContactsSideFilesFragment instance,
      ContactsSideFilesInteractor contactsSideFilesInteractor) {
    // The field is reached from the same package, so it must not be made private. A null instance
    // fails here with NullPointerException.
    instance.contactsSideFilesInteractor = contactsSideFilesInteractor;
  }
}

/*
 * Fills six interactor fields of a BaseSideFilesFragment from Dagger providers once the fragment
 * object exists. Construction only stores the providers, and injectMembers later calls get on each
 * one and hands the value to a static method that assigns one field. The same static methods can
 * be called one at a time to set a single dependency.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseSideFilesFragment_MembersInjector implements MembersInjector<BaseSideFilesFragment> {
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  /**
   * The provider's type is ILocalPreferenceInteractor, but the target field is named
   * preferenceInteractor, and the annotation on injectPreferenceInteractor uses that field name.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Only stores references; no provider is called here, so creating the injector obtains no
   * interactors.
   */
  public BaseSideFilesFragment_MembersInjector(Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Builds a fresh injector on each call with arguments in the same order as the constructor.
   */
  public static MembersInjector<BaseSideFilesFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new BaseSideFilesFragment_MembersInjector(fileInteractorProvider, appEventsInteractorProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(BaseSideFilesFragment instance) {
    // The six fields are written in this order, with one get per provider on each call. An
    // exception from any get stops the pass, so fields after it stay unchanged while earlier ones
    // are already set.
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * The annotation string must match the full path of the field assigned below, or the recorded
   * signature no longer points at the real field.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment.fileInteractor")
  public static void injectFileInteractor(BaseSideFilesFragment instance,
      IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(BaseSideFilesFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment.contactsInteractor")
  public static void injectContactsInteractor(BaseSideFilesFragment instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment.xmppInteractor")
  public static void injectXmppInteractor(BaseSideFilesFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(BaseSideFilesFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Writes the value unchecked, so a null from the provider leaves preferenceInteractor null.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment.linkInteractor")
  public static void injectLinkInteractor(BaseSideFilesFragment instance,
      ILinkInteractor linkInteractor) {
    // Last field in the pass; a later call replaces whatever linkInteractor held before.
    instance.linkInteractor = linkInteractor;
  }
}

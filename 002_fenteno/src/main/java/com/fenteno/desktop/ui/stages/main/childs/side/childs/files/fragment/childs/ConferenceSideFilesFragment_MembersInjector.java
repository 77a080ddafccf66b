/*
 * Fills the injectable fields of an existing ConferenceSideFilesFragment object, following
 * Dagger's MembersInjector contract. create stores seven providers in a new injector, and each
 * later injectMembers call pulls a value from every provider and passes it on. The first six
 * values go to BaseSideFilesFragment_MembersInjector's static setters, and the last goes to
 * conferenceSideFilesInteractor through this class's own setter.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * The class holds nothing but final provider references, so its state never changes after
 * construction and it may inject many objects in turn.
 */
@QualifierMetadata
@DaggerGenerated
public final class ConferenceSideFilesFragment_MembersInjector implements MembersInjector<ConferenceSideFilesFragment> {
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Unlike the six interface-typed providers above, this one is keyed on the concrete
   * ConferenceSideFilesInteractor class.
   */
  private final Provider<ConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider;

  public ConferenceSideFilesFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.conferenceSideFilesInteractorProvider = conferenceSideFilesInteractorProvider;
  }

  /**
   * Has the same effect as calling the constructor, with the arguments passed through unchanged
   * and in the same order. Callers get back only the MembersInjector interface.
   */
  public static MembersInjector<ConferenceSideFilesFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider) {
    return new ConferenceSideFilesFragment_MembersInjector(fileInteractorProvider, appEventsInteractorProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, conferenceSideFilesInteractorProvider);
  }

  /**
   * Nothing is cached, so every provider's get() runs on each call, in declaration order. An
   * exception from any provider stops the call, and the setters after it are not reached.
   */
  @Override
  public void injectMembers(ConferenceSideFilesFragment instance) {
    // These six values go through the static methods of BaseSideFilesFragment_MembersInjector, so
    // this class does not assign them itself.
    BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, contactsInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    injectConferenceSideFilesInteractor(instance, conferenceSideFilesInteractorProvider.get());
  }

  /**
   * Names, by its fully qualified path, the field this setter writes. The string and the
   * assignment below must stay in step if the field is renamed.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment.conferenceSideFilesInteractor")
  public static void injectConferenceSideFilesInteractor(ConferenceSideFilesFragment instance,
      ConferenceSideFilesInteractor conferenceSideFilesInteractor) {
    // This is a plain field assignment from the same package, so the field must stay non-private.
    // Passing a null instance throws NullPointerException.
    instance.conferenceSideFilesInteractor = conferenceSideFilesInteractor;
  }
}

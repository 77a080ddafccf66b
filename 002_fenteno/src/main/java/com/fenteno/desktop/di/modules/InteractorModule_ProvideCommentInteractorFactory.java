/*
 * Supplies the comment interactor by taking the comment, current-user and client-user repositories
 * from their providers and handing them to the module's provideCommentInteractor. Providers are
 * stored at construction and resolved only inside get(), so no repository is requested until an
 * interactor is needed. Nothing here keeps the built interactor, and every get() repeats the
 * lookups and the module call.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.interactors.comments.ICommentInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_ProvideCommentInteractorFactory implements Factory<ICommentInteractor> {
  private final InteractorModule module;

  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  public InteractorModule_ProvideCommentInteractorFactory(InteractorModule module,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.module = module;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public ICommentInteractor get() {
    // Provider results are passed in the order the module method declares them: the comment
    // repository, then the current user, then the client user. All three are resolved before the
    // module is invoked.
    return provideCommentInteractor(module, commentRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideCommentInteractorFactory create(
      InteractorModule module, Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    // Gives the same result as calling the constructor. No argument is checked, so a null provider
    // only shows up as an exception on the first get().
    return new InteractorModule_ProvideCommentInteractorFactory(module, commentRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider);
  }

  public static ICommentInteractor provideCommentInteractor(InteractorModule instance,
      ICommentRepository commentRepository, ICurrentUserRepository currentUserRepository,
      IClientUserRepository clientUserRepository) {
    // Rejects a null return from the module with a NullPointerException instead of passing it on
    // to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentInteractor(commentRepository, currentUserRepository, clientUserRepository));
  }
}

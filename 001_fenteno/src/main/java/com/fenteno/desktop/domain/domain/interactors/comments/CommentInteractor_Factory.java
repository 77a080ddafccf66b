/*
 * Supplies CommentInteractor instances to Dagger. create captures providers for the comment,
 * current user and client user repositories. Each get resolves those three and passes them through
 * newInstance to the interactor constructor. Nothing is cached here, so every get yields a fresh
 * interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.comments;

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope metadata marks the binding as unscoped, and empty qualifier metadata means none of
 * the three repositories is qualified.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommentInteractor_Factory implements Factory<CommentInteractor> {
  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  // Only stores the providers and resolves none of them, so creating the factory touches no
  // repository.
  private CommentInteractor_Factory(Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public CommentInteractor get() {
    // The three providers are asked in argument order. If the current user provider throws, the
    // client user provider is never called and no interactor is created.
    return newInstance(commentRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  public static CommentInteractor_Factory create(
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new CommentInteractor_Factory(commentRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider);
  }

  // Direct construction path for callers that already hold the repositories, bypassing the
  // providers.
  public static CommentInteractor newInstance(ICommentRepository commentRepository,
      ICurrentUserRepository currentUserRepository,
      IClientUserRepository clientUserRepository) {
    return new CommentInteractor(commentRepository, currentUserRepository, clientUserRepository);
  }
}

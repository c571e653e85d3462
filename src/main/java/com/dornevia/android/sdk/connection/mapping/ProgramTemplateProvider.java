/*
 * Dagger factory for ConnectionStateMapper; getInstance returns one shared factory, while get and
 * createTemplate each build a new mapper.
 */
package com.dornevia.android.sdk.connection.mapping;

import dagger.internal.Factory;

public final class ProgramTemplateProvider implements Factory<ConnectionStateMapper> {
  public static ProgramTemplateProvider getInstance() {
    return TemplateHolder.instance;
  }

  public static ConnectionStateMapper createTemplate() {
    return new ConnectionStateMapper();
  }

  @Override
  public ConnectionStateMapper get() {
    return createTemplate();
  }

  /**
   * Created lazily on the first getInstance call through class initialization.
   */
  private static final class TemplateHolder {
    private static final ProgramTemplateProvider instance = new ProgramTemplateProvider();
  }
}

package s.lib.user;

/**
 * Notificações do usuário são mensagens que ele gera ou recebe e registra no servidor ou que devem ser respondidas
 * inteligentemente.
 */
public class TNotification {

  /**
   * Fields are private and final with no getters, so a notification is immutable once built.
   */
  private final byte _type;
  private final String _message;
  private final TUserId _user;

  public TNotification(final byte type_, final String message_, final TUserId user_) {
    _type = type_;
    _message = message_;
    _user = user_;
  }

}

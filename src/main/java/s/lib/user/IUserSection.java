package s.lib.user;

/**
 * Sections são magnitudes organizacionais de um usuário. Dentro de uma organização é possível integrar-se a várias
 * instâncias temáticaas assim como a unidades de sessão, como comandos e piqueques.
 * Evidentemente cada organização funcional deve possuir suas bit flags temáticas ou de parceria para além das
 * operacionais em master.
 */
public interface IUserSection {
    /**
     * Bit index this section occupies in a user's TXFlagInt section set; two sections sharing an
     * index cannot be told apart.
     */
    int getBit();
    String getName();
}

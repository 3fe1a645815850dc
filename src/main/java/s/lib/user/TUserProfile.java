/*
 * Wraps a TUserId with personal contact data, a language code and a free-form keyed configuration
 * map. Identity for equals, hashCode and compareTo comes only from the wrapped user's numeric id.
 * Two profiles with different names but the same id are therefore equal and sort together.
 * setLogged passes the login state through to the TUserId.
 */
package s.lib.user;

import java.util.HashMap;
import java.util.function.Function;

/**
 * Neste momento quem tem ou não acesso ao um controle do sistema ou por senha é o token, que fica registrado no
 * usuário no momento do login.
 */
public class TUserProfile implements Comparable<TUserProfile> {

    private final TUserId _userid;
    private String _name = "";
    private String _phone = "";
    private String _cpfj = "";
    private String _address = "";
    private String _status = "";
    /**
     * Values of any type are stored by key; adding an existing key replaces its value.
     */
    private final HashMap<String, Object> configuration = new HashMap<>();
    private String _lang = "PT-BR";

    @Override
    public String toString() {
        // Shows "User null" if the wrapped user has no email set yet.
        return "User " + _userid.getEmail();
    }

    public TUserProfile(final TUserId userid_) {
        _userid = userid_;
    }

    public TUserId getUserid() {
        return _userid;
    }

    public String getName() {
        return _name;
    }

    public final void setName(final String name_) {
        _name = name_;
    }

    public String getPhone() {
        return _phone;
    }

    public final void setPhone(final String phone_) {
        _phone = phone_;
    }

    public String getCpfj() {
        return _cpfj;
    }

    public final void setCpfj(final String cpfj) {
        _cpfj = cpfj;
    }

    public String getAddress() {
        return _address;
    }

    public final void setAddress(final String address_) {
        _address = address_;
    }

    public String getStatus() {
        return _status;
    }

    public final void setStatus(final String status_) {
        _status = status_;
    }

    public final boolean checkConfig(final String configKey, final Function<Object, Boolean> function_) {
        // An absent key passes null to the function, so the function must handle null.
        return function_.apply(configuration.get(configKey));
    }

    public final void addConfig(final String configKey, final Object object_) {
        configuration.put(configKey, object_);
    }

    public final Object getConfig(final String configKey_) {
        return configuration.get(configKey_);
    }

    @Override
    public boolean equals(final Object o ) {
        // Only the ids are compared, which keeps equals consistent with hashCode and compareTo.
        return o instanceof TUserProfile && _userid.getId() == ((TUserProfile)o)._userid.getId();
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Folds the 64-bit id into 32 bits by XOR of its halves; for id 5 the hash is 97 * 7 + 5 =
        // 684.
        hash = 97 * hash + (int) (_userid.getId() ^ (_userid.getId() >>> 32));
        return hash;
    }

    @Override
    public int compareTo(final TUserProfile o) {
        // A null argument returns -1, so this profile orders before null.
        return o == null ? -1 : Long.compare(_userid.getId(), o._userid.getId());
    }

    public void setLogged(boolean logged_) {
        // Prints a message and hands the state on to the TUserId.
        System.err.println("UserLogged.");
        _userid.setLogged(logged_);
    }

  public String getLang() {
    return _lang;
  }

  public void setLang(String lang_) {
    _lang = lang_;
  }

}

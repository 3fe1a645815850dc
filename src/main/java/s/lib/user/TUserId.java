/*
 * Holds one user's account and session state: a fixed numeric id, a lower-cased email, profile
 * text fields, section memberships packed as bits of one int, and login, activity and token data.
 * Each IUserSection maps to one bit, so register, unregister and isRegistered only flip or read
 * that bit. setLogged stamps the login time and, on login only, also resets the activity time.
 * createToken replaces any earlier token with a fresh random UUID string.
 */
package s.lib.user;

import br.com.lannozo.zlib.flaglist.TXFlagInt;

import java.time.Instant;
import java.util.UUID;

/**
 * Essa classe contem dados de cadastro e uso do sistema (Token). Os dados de perfil podem ser encontrados na classe
 * TUserProfile.
 *
 * O token é gerado e salvo no usuário até a autorização que é verificada por
 * um caller de TUserProfile. Portanto o processo é verificado inicialmente pela existência de um token e
 * fundamentalmente pelo seu valor.
 */
public final class TUserId {

    private final long _id;
    /**
     * Stays null until setEmail is called, so getEmail and toString return null before that.
     */
    private String _email;
    private String _photo = "";
    private String _nickname = "";
    /**
     * All section memberships live in this one int; setSections overwrites every bit at once,
     * while the register methods change a single bit.
     */
    private final TXFlagInt _sections = new TXFlagInt(0);
    private String _aditionalData = "";
    private boolean _prioritary = false;
    private Instant _lastActivity;
    private boolean _idle;
    private boolean _logged;
    private Instant _lastLogin;
    private String _token = "";
    private boolean _isEmailConfirmed;

    public TUserId(final long id_) {
      _id = id_;
    }

    @Override
    public String toString() {
        return _email;
    }

    public final long getId() {
        return _id;
    }

    public final String getEmail() {
        return _email;
    }

    public final void setEmail(final String email_) {
        _email = email_.toLowerCase();
    }

    public final String getPhoto() {
        return _photo;
    }

    public void setPhoto(final String photo_) {
        _photo = photo_;
    }

    public final String getNickname() {
        return _nickname;
    }

    public void setNickname(final String nickname_) {
        _nickname = nickname_;
    }

    public final String getAditionalData() {
        return _aditionalData;
    }

    public final void setAditionalData(final String aditionalData_) {
        _aditionalData = aditionalData_;
    }

    public final int getSections() {
        return _sections.getValue();
    }

    public final void setSections(final int sections_) {
        _sections.setValue(sections_);
    }

    /**
     * Two sections that report the same bit share one membership flag.
     */
    public final void registerSection(final IUserSection section_) {
        _sections.setBit(section_.getBit(), true);
    }

    public final boolean isRegistered(final IUserSection section_) {
        return _sections.isSetBit(section_.getBit());
    }

    public final void unregisterSection(final IUserSection section_) {
        _sections.setBit(section_.getBit(), false);
    }

    public final boolean isPrioritary() {
        return _prioritary;
    }

    public final void setPrioritary(final boolean prioritary_) {
        _prioritary = prioritary_;
    }

    public final void setIdle(final boolean idle_) {
        if(_idle != idle_)
            _idle = idle_;
    }

    public final boolean isIdle() {
        return _idle;
    }

    public final boolean isLogged() {
        return _logged;
    }

    public final void setLogged(final boolean logged_) {
        _logged = logged_;
        // The login time is updated on logout as well as on login.
        _lastLogin = Instant.now();

        // Activity time stays null until the first login or an explicit resetActivity call.
        if(_logged)
            resetActivity();
    }

    public final void resetActivity() {
        _lastActivity = Instant.now();
    }

    public final String createToken() {
        // Each call discards the previous token, so any earlier token no longer matches getToken.
        _token = UUID.randomUUID().toString();

        return _token;
    }

    public final String getToken() {
        return _token;
    }

    public void setToken(final String token_) {
        _token = token_;
    }

    public boolean isEmailConfirmed() {
      return _isEmailConfirmed;
    }

    public void setEmailConfirmed(boolean isEmailConfirmed_) {
      _isEmailConfirmed = isEmailConfirmed_;
    }

}

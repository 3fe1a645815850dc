package s.lib.packs;

/**
 * Payload recebido num comando de login.
 *
 */
public class Login extends Payload {


    /**
     * Wraps the array as given, without copying.
     */
    public static Login received(byte[] fullData_) {
        return new Login(fullData_);
    }

    public Login(byte[] payload_) {
        setBytes(payload_);
    }
}

package s.lib.packs;

/**
 * Simple payload...
 *
 * Apenas tem os dados e nada mais pelo meio
 *
 */
public final class Pack extends Payload {

    /**
     * Wraps the array as given, without copying.
     */
    public static Pack received(byte[] fullData_) {
        return new Pack(fullData_);
    }

    @Override
    public String toString() {
        // Decodes with the platform default charset.
        return new String(getBytes());
    }

    public Pack(byte[] payload_) {
        setBytes(payload_);
    }
}

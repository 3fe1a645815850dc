/*
 * Acknowledgement payload; the no-argument form uses the shared empty NULL_BA array.
 */
package s.lib.packs;

public final class ACK extends Payload {

    @Override
    public String toString() {
        return "PackAck";
    }

    public ACK() {
        setBytes(NULL_BA);
    }

    public ACK(byte[] payload_) {
        setBytes(payload_);
    }

}

/*
 * Receives decoded commands from CommandBuffer; the defaults log the size of dropped bytes and
 * ignore raw data.
 */
package s.lib.packs;

public interface ICmdHandler {

    default public void doOnCrashedBytesNotification(byte[] crashed_) {
        if (crashed_ != null) {
            System.err.println("Crashed bytes LEN " + crashed_.length);
        }
    }

    public void commandAvailable(Command cmd_);

    default public void dataAvailable(byte[] byteArray_) {
    };
}

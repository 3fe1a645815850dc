package s.lib;

import java.util.HashMap;

/**
 * Esta fun誽o 乶til para encontrar 廨ros em programas de terceiros<br>
 * aonde a depura誽o normal n蟯 est嫫isponivel<br>
 * <br>
 * A ideia 俼il para colocar coisas sem depura誽o, porem apenas<br>
 * para auxiliar a solu誽o de algum problema que n蟯 foi achado<br>
 * atrav乶 de meios normais.<br>
 */
public class TThirdParty {

    public static class TThirdPartyValue {

        private int _level;
        private String _message;

        public TThirdPartyValue(String name_) {

        }

        /**
         * Overwrites on each call, so only the last level and message are kept.
         */
        public void put(int level_, String message_) {
            _level = level_;
            _message = message_;
        }
    }
    /**
     * Not synchronized; calling register from several threads needs outside locking.
     */
    private static final HashMap<String, TThirdPartyValue> VALUES = new HashMap<>();

    /**
     * One value per class name, and repeated calls return the same instance.
     */
    public static TThirdPartyValue register(Class class_) {
        TThirdPartyValue value = VALUES.get(class_.getName());
        if (value == null) {
            value = new TThirdPartyValue(class_.getName());
            VALUES.put(class_.getName(), value);
        }
        return value;
    }

}

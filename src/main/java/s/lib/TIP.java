package s.lib;

import java.net.InetAddress;
import java.net.UnknownHostException;

import s.lib.logger.TLogger;

/**
 * Biblioteca de procedimentos para IP
 */
public class TIP {

    /**
     * Fun誽o para determinar o ip local
     *
     * @return endere乶 ip local. Em caso de erro este seria 127.0.0.1
     * @see InetAddress#getLocalHost()
     */
    public static String getLocalIp() {

        try {
            // Falls back to the loopback text when the local host name cannot be resolved.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            TLogger.logException("Exception on trying to get local IP", ex);
            return "127.0.0.1";
        }  
    }
 
    /**
    * Fun誽o para determinar o Hostname local
    * 
    * Retorna o HOSTNAME local de uma m嫨uina
    * 
    * Se nao conseguir pegar, retorna "Unknow"
    * @see InetAddress#getLocalHost() 
    * 
    * @return hostname local
    */
    public static String getLocalName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            TLogger.logException("Exception on trying to get Inet Adrress local Hostname",ex);
        }   
        // Callers that need to detect failure compare against this exact spelling.
        return "Unknow";
    }
    
    /**
     * Converte o IP em uma string para seu formato inteiro
     *
     * @param ip_ endere乶 ip (deve estar no formato 1.2.3.4)
     * @return
     */
    public static int ipToInt(String ip_) {
        // The dot is escaped because split takes a regex. A part that is not a number throws
        // NumberFormatException.
        String[] data = ip_.split("\\.");
        String hex = "";
        for (String str : data) {
            hex += TUtil.integerToHex(Integer.valueOf(str));
        }
        return TUtil.byteArrayToInteger(TUtil.hexStringToByteArray(hex));
    }

    /**
     * Converte o IP em um inteiro para seu formato legivel
     *
     * @param value_ IP padr乶
     * @return
     */
    public static String intToIP(int value_) {
        byte[] data = TUtil.integerToByteArray(value_, 4);
        String ip = "";
        for (byte b : data) {
            // Masking with 0xFF prints each byte as 0 to 255 instead of a negative value; byte -64
            // prints as 192.
            ip += (b & 0xFF) + ".";
        }
        // Drops the trailing dot left by the loop.
        return ip.substring(0, ip.length() - 1);
    }
}

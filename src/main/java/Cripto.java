/*
 * Passes a fixed user name to THash.generateMD5 and ignores its result.
 */
import s.lib.THash;

public class Cripto {
	public static void main(String[] args) {
		THash.generateMD5("exampleuser");
	}
}

/*
 * Wraps javax.crypto Cipher for AES and RSA with the provider's default mode and padding, adds hex
 * and key-building helpers, and combines both ciphers in encryptDual and decryptDual. Most methods
 * are static synchronized, so those calls share one class-wide lock. Each encrypt or decrypt call
 * obtains a fresh Cipher, so no cipher state carries over between calls.
 */
package s.lib;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

//Dual encryption: data is encrypted using AES and the AES key is encrypted using RSA; the result is RSA_ENCRIPTED_KEY_SIZE|RSA_ENCRIPTED_AES_KEY|AES_ENCRIPTED_DATA

public final class TCripto {

	TCripto() {
		try {
			Cipher.getInstance("RSA");
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
		}
	}

	public static final synchronized String encryptAES_toHex(final byte[] bytes_, final Key key_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return TUtil.byteArrayToHexString(encryptAES(bytes_, key_));
	}

	public static String decryptAES_fromHEX(final String hexString, final Key key_) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		// The decrypted bytes are turned into text with the platform default charset.
		return new String(decryptAES(TUtil.hexStringToByteArray(hexString), key_));
	}

	public static final synchronized byte[] encryptAES(final byte[] bytes_, final Key key_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(bytes_, key_, "AES");
	}

	public static final synchronized byte[] encryptRSA(final byte[] bytes_, final Key key_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return encrypt(bytes_, key_, "RSA");
	}

	private static synchronized byte[] encrypt(final byte[] bytes_, final Key key_, final String name_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher cipher = Cipher.getInstance(name_);
		cipher.init(Cipher.ENCRYPT_MODE, key_);
		return cipher.doFinal(bytes_);
	}

	public static final synchronized byte[] decryptAES(final byte[] bytes_, final Key key_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return decrypt(bytes_, key_, "AES");
	}

	public static final synchronized byte[] decryptRSA(final byte[] bytes_, final Key key_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		return decrypt(bytes_, key_, "RSA");
	}

	private static synchronized byte[] decrypt(final byte[] bytes_, final Key key_, final String name_)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {
		Cipher cipher = Cipher.getInstance(name_);
		cipher.init(Cipher.DECRYPT_MODE, key_);
		// doFinal processes the whole array in one call and reports padding or block-size problems
		// through the checked exceptions declared above.
		return cipher.doFinal(bytes_);
	}

	public static Key toKeyAES(final byte[] key_)
			throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException {
		// Only lengths that are multiples of 16 pass, so 16- and 32-byte keys are accepted and a
		// 24-byte key is rejected here.
		if (((key_.length % 16) != 0)) {
			throw new InvalidKeyException("AES key must have blocks of 16 caracteres each");
		}

		return new SecretKeySpec(key_, "AES");
	}

	public static Key toKeyRSA(final byte[] key_, boolean isPrivate_) throws NoSuchAlgorithmException,
			InvalidKeySpecException, InvalidKeyException {
		if (isPrivate_) {
			// Private keys are expected in PKCS#8 encoding and public keys in X.509 encoding, the
			// forms Key.getEncoded returns for RSA keys.
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key_));
		} else {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key_));
		}
	}

	public static synchronized KeyPair generateRSAKeyPair(final int keySize_) throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// keySize_ is in bits; 2048 gives a 256-byte modulus, which is the size of each RSA block
		// this key produces.
		generator.initialize(keySize_);
		return generator.generateKeyPair();
	}

	public static final synchronized byte[] encryptDual(final byte[] data_, final byte[] keyAES_, final Key keyRSA_)
    		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException,
    		IllegalBlockSizeException, BadPaddingException {

        // The data is encrypted with the AES key, and then the raw AES key bytes are encrypted
        // with the RSA key, so decryption needs the RSA key that matches keyRSA_.
        final byte[] encriptedData = encryptAES(data_, toKeyAES(keyAES_));
        final byte[] encriptedKey = encryptRSA(keyAES_, keyRSA_);

        ByteBuffer buffer = ByteBuffer.allocate(encriptedData.length + encriptedKey.length + 1);
        // The cast keeps only the low byte of the length: a 2048-bit key gives 256 encrypted
        // bytes, which are stored as 0.
        buffer.put((byte)encriptedKey.length);
        buffer.put(encriptedKey);
        buffer.put(encriptedData);

        buffer.flip();
        // flip does not trim array(); the whole backing array is returned, and here it is exactly
        // filled.
        return buffer.array();
    }

	public static final synchronized byte[] decryptDual(final byte[] encriptedArray_, final Key keyRSA_)
    		throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException,
    		IllegalBlockSizeException, BadPaddingException {

        // Copying the input into a buffer lets the reads below walk through it by position.
        ByteBuffer buffer = ByteBuffer.allocate(encriptedArray_.length);
        buffer.put(encriptedArray_);
        buffer.flip();

        // the stored length keeps only its low byte; the RSA block is as long as the key's modulus
        buffer.get();
        // Modulus bits are rounded up to bytes, so 2048 bits gives 256 and 1025 gives 129; keyRSA_
        // must implement RSAKey or the cast throws.
        final byte[] encriptedKey = new byte[(((RSAKey) keyRSA_).getModulus().bitLength() + 7) / 8];
        buffer.get(encriptedKey);

        // Everything after the key block is the AES ciphertext.
        final byte[] encriptedData = new byte[buffer.remaining()];
        buffer.get(encriptedData);

        final byte[] keyAES = decryptRSA(encriptedKey, keyRSA_);

        // The recovered key goes through toKeyAES again, so its length must still be a multiple of
        // 16.
        return decryptAES(encriptedData, toKeyAES(keyAES));
    }


}

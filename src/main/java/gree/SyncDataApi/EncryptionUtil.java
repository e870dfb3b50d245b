/*
 * Turns text into single-line Base64 AES ciphertext and back, keyed either by a device key the
 * caller gives or by the fixed common key. Every call builds its own cipher through InitCipher, so
 * no cipher state is shared between calls or threads.
 */
package gree.SyncDataApi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes and decodes text with AES, by a device key or by the common key. The results are Base64
 * on one line, so that they can be sent as header values. Plain JDK only.
 */
public class EncryptionUtil {

	//Encode text by the device key
	public static String EncodeByDeviceKey(String key, String text) throws Exception {
		// A 12-byte text pads to 16 bytes and encodes to 24 characters, while a 16-byte text gains
		// a whole pad block and becomes 32 bytes before encoding.
		return Base64.getEncoder().encodeToString(InitCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	//Decode text encoded by the device key; throws when it was not
	public static String DecodeByDeviceKey(String key, String text) throws Exception {
		// Throws on text that is not Base64, whose length is not a whole number of 16-byte blocks,
		// or whose padding does not check out under this key.
		return new String(InitCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	//Encode text by the common key
	public static String EncodeByCommonKey(String text) throws Exception {
		return EncodeByDeviceKey(commonKey, text);
	}

	//Decode text encoded by the common key; throws when it was not
	public static String DecodeByCommonKey(String text) throws Exception {
		return DecodeByDeviceKey(commonKey, text);
	}

	//AES cipher whose 128-bit key is the MD5 digest of the key string
	private static Cipher InitCipher(int mode, String key) throws Exception {
		// MD5 always yields 16 bytes, the AES-128 key size, whatever the length of the key string.
		byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(digest, "AES"));
		return cipher;
	}

	//Key shared by every client and the back end in common-key mode
	private static final String commonKey = "gree.SyncDataApi.CommonKey";
}

/*
 * Encrypts and decrypts strings by XOR-ing their UTF-16 bytes with one random key, byte for byte
 * from index zero. The constructors settle the key once, through the file-backed lookup at the
 * bottom, and encrypt and decrypt then share it. Ciphertext travels as URL-safe Base64, so decrypt
 * expects the output of encrypt made with the same key.
 */
package work.eddiejamsession;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;

import work.eddiejamsession.file.utils.FileUtils;

public class JamOneTimePad {
    public final static String DEFAULT_FILE_NAME = "default-secure-key-storage-file";

    private int maxMessageSize;

    private byte[] secretKey;

    private final String fileName;

    /**
     * When the file already holds a key, that key is used as stored, so its length may differ from
     * maxMessageSize; encrypt checks against the real key length.
     */
    public JamOneTimePad(final int maxMessageSize, final String fileName) {
        this.maxMessageSize = maxMessageSize;
        this.fileName = fileName;
        this.secretKey = getOrGenerateSecureSequence();
    }

    public byte[] getSecretKey() {
        return secretKey;
    }

    /**
     * With a fresh 10,000-byte key, encrypt accepts up to 4,999 BMP characters, since the UTF-16
     * bytes are a 2-byte byte-order mark plus 2 bytes per character.
     */
    public JamOneTimePad() {
        maxMessageSize = 10_000;
        fileName = DEFAULT_FILE_NAME;
        this.secretKey = getOrGenerateSecureSequence();
    }

    public String decrypt(final String textToBeDecrypted) {
        final byte[] bytesToBeDecrypted = Base64.decodeBase64(textToBeDecrypted);
        final byte[] decryptedText = new byte[bytesToBeDecrypted.length];
        for (int i = 0; i < bytesToBeDecrypted.length; i++) {
            decryptedText[i] = (byte)(bytesToBeDecrypted[i] ^ this.secretKey[i]);
        }
        // The UTF-16 decoder consumes the byte-order mark that getBytes wrote in encrypt, so it
        // does not appear in the returned text.
        return new String(decryptedText, StandardCharsets.UTF_16);
    }

    public String encrypt(final String textToBeEncrypted) {
        final int keyLength = this.secretKey.length;
        final byte[] textToBeEncryptedBytes = textToBeEncrypted.getBytes(StandardCharsets.UTF_16);
        final int actualSize = textToBeEncryptedBytes.length;
        if (actualSize > keyLength) {
            throw new IllegalArgumentException("Key cannot be encrypted because the max size of the message is [" + keyLength + "] and actual size is [" + actualSize + "]");
        }
        final byte[] encrypted = new byte[textToBeEncryptedBytes.length];
        for (int i = 0; i < textToBeEncryptedBytes.length; i++) {
            // Every message starts again at key index zero and uses only its first actualSize key
            // bytes.
            encrypted[i] = (byte)(textToBeEncryptedBytes[i] ^ this.secretKey[i]);
        }
        // The output is unpadded URL-safe Base64, which decodeBase64 in decrypt also reads.
        return Base64.encodeBase64URLSafeString(encrypted);
    }

    // Loads the key from the file, or creates a random one of maxMessageSize bytes if the file has none.
    private byte[] getOrGenerateSecureSequence() {
        return FileUtils.computeIfAbsentBytes(this.fileName, ()-> {
            final byte[] key = new byte[maxMessageSize];
            final Random randomNumberGenerator = new SecureRandom();
            randomNumberGenerator.nextBytes(key);
            return key;
        });
    }
}

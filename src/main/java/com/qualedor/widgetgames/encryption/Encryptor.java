/*
 * Provides password-based AES encryption with Base64 text output, plus a store that keeps integer
 * counters and text as encrypted rows in a key-value table. EncryptorBuilder gathers settings,
 * build() creates the SecureRandom and IV spec, and Encryptor reads that builder on every call.
 * KesStore derives a passphrase from device build fields, reversibly shifts letters and digits
 * before encrypting, and uses encryptText output as row names. Because the salt and IV are fixed,
 * each name always maps to the same stored row on a device. setInitalKes seeds all rows when the
 * row read by getKesBJ is missing or empty, and later get/set calls read or rewrite single rows.
 */
package com.qualedor.widgetgames.encryption;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.qualedor.widgetgames.WidgetRegistry;
import com.qualedor.widgetgames.WidgetUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.LinkedHashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps one builder configuration; each encrypt or decrypt call derives the AES key again from
 * that configuration, so no key material is cached between calls.
 */
public class Encryptor {
    /**
     * Held by reference, not copied, so setters called on the builder after build() still change
     * this encryptor, except iv and secureRandom, which build() has already turned into objects.
     */
    private final EncryptorBuilder config;

    private Encryptor(EncryptorBuilder config) {
        this.config = config;
    }

    /**
     * Returns null, after logging, when the SecureRandom algorithm is unavailable; callers that
     * dereference the result must be able to get that algorithm.
     */
    public static Encryptor getDefault(String key, String salt, byte[] iv) {
        Encryptor enc = null;
        try {
            enc = EncryptorBuilder.getDefaultBuilder(key, salt, iv).build();
        } catch (NoSuchAlgorithmException e) {
            WidgetUtils.log("Encryption", e.getMessage(), e);
        }
        return enc;
    }

    /**
     * Mirrors encrypt: Base64-decodes, derives the same key from the same passphrase, salt and IV,
     * and runs AES/CBC in decrypt mode; null input gives null rather than an exception.
     */
    public String decrypt(String base64EncodedCipherText)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
                   InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
                   BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String res = null;
        if (base64EncodedCipherText == null)
            return null;

        // The Base64 flags must match those used by encrypt, since the default builder emits text
        // without '=' padding.
        byte[] encrypted = Base64.decode(base64EncodedCipherText, config.getBase64Mode());
        // Hashing first gives a password of fixed length whatever the key string's length; PBKDF2
        // then stretches it into the AES key.
        SecretKey key = deriveKey(hashToChars(config.getKey()));
        Cipher aesCBC = Cipher.getInstance(config.getAlgorithm());
        aesCBC.init(Cipher.DECRYPT_MODE, key, config.getIvParameterSpec(), config.getSecureRandom());
        byte[] decryptedCipherText = aesCBC.doFinal(encrypted);
        res = new String(decryptedCipherText);
        return res;
    }

    /**
     * Swallows every exception, including a wrong key or corrupted text, and returns null, so
     * callers cannot tell failure apart from a null input.
     */
    public String decryptOrNull(String base64EncodedCipherText) {
        String res = null;
        try {
            res = decrypt(base64EncodedCipherText);
        } catch (Exception e) {
            WidgetUtils.log("Encryption", e.getMessage(), e);
        }
        return res;
    }

    /**
     * Null plaintext returns null without touching the cipher; otherwise the text is encoded with
     * the configured charset, encrypted, and Base64-encoded.
     */
    public String encrypt(String plaintext)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
                   InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
                   BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String res = null;
        if (plaintext == null)
            return res;

        SecretKey key = deriveKey(hashToChars(config.getKey()));
        byte[] plaintextBytes = plaintext.getBytes(config.getCharsetName());
        Cipher aesCBC = Cipher.getInstance(config.getAlgorithm());
        // With a fixed IV and a fixed derived key, equal plaintexts give equal ciphertexts, which
        // KesStore relies on to use encrypted names as lookup keys.
        aesCBC.init(Cipher.ENCRYPT_MODE, key, config.getIvParameterSpec(), config.getSecureRandom());
        byte[] encrypted = aesCBC.doFinal(plaintextBytes);

        res = Base64.encodeToString(encrypted, config.getBase64Mode());
        return res;
    }

    /**
     * Same contract as decryptOrNull: any failure is logged and turns into null.
     */
    public String encryptOrNull(String plaintext) {
        String res = null;
        try {
            res = encrypt(plaintext);
        } catch (Exception e) {
            WidgetUtils.log("Encryption", e.getMessage(), e);
        }
        return res;
    }

    /**
     * Runs the configured PBKDF2 factory on the hashed passphrase, then rewraps the raw bytes as a
     * key for the cipher algorithm name so Cipher.init accepts it.
     */
    private SecretKey deriveKey(char[] passphraseOrPin)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKey res;
        SecretKeyFactory factory;
        factory = SecretKeyFactory.getInstance(config.getSecretKeyType());

        // Key length is in bits, so the default 128 yields a 16-byte AES-128 key; the salt string
        // is turned into bytes with the same charset as the plaintext.
        KeySpec keySpec = new PBEKeySpec(passphraseOrPin, config.getSalt().getBytes(config.getCharsetName()),
            config.getIterationCount(), config.getKeyLength());
        SecretKey tmp = factory.generateSecret(keySpec);
        res = new SecretKeySpec(tmp.getEncoded(), config.getAlgorithm());
        return res;
    }

    /**
     * Digests the UTF-8 bytes of text and returns the Base64 characters of the 20-byte SHA-1
     * result, to be used as the PBKDF2 password.
     */
    private char[] hashToChars(String text)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        char[] res = null;
        MessageDigest digest = MessageDigest.getInstance(config.getDigestAlgorithm());
        digest.update(text.getBytes(config.getCharsetName()));
        String result = Base64.encodeToString(digest.digest(), Base64.NO_PADDING);
        res = result.toCharArray();
        return res;
    }

    /**
     * Mutable settings holder; getDefaultBuilder fills every field except secureRandom and
     * ivParameterSpec, which only build() sets.
     */
    public static class EncryptorBuilder {
        private SecureRandom secureRandom;
        private IvParameterSpec ivParameterSpec;
        private String algorithm;
        private String charsetName;
        private int iterationCount;
        private int keyLength;
        private byte[] iv;
        private String key;
        private String salt;
        private String digestAlgorithm;
        private String secretKeyType;
        private int base64Mode;
        private String secureRandomAlgorithm;

        /**
         * The key, salt and iv come from the caller; every other setting is fixed here, and iv
         * must not be null, since build() wraps it in an IvParameterSpec.
         */
        public static EncryptorBuilder getDefaultBuilder(String key, String salt, byte[] iv) {
            EncryptorBuilder bilder = new EncryptorBuilder();

            bilder.setIv(iv);
            bilder.setKey(key);
            bilder.setSalt(salt);
            // PBEKeySpec length in bits, giving AES-128.
            bilder.setKeyLength(128);
            bilder.setCharsetName("UTF8");
            // The PBKDF2 iteration count; changing it, like any other setting here, changes the
            // derived key and makes rows already stored unreadable.
            bilder.setIterationCount(9);
            bilder.setDigestAlgorithm("SHA1");
            bilder.setBase64Mode(Base64.NO_PADDING);
            bilder.setAlgorithm("AES/CBC/PKCS5Padding");
            bilder.setSecureRandomAlgorithm("SHA1PRNG");
            bilder.setSecretKeyType("PBKDF2WithHmacSHA1");
            return bilder;
        }

        private SecureRandom getSecureRandom() {
            return secureRandom;
        }

        private String getSecureRandomAlgorithm() {
            return secureRandomAlgorithm;
        }

        /**
         * Must run after all setters that it reads: it resolves secureRandomAlgorithm and wraps
         * the current iv, then hands this builder itself to the new Encryptor.
         */
        public Encryptor build() throws NoSuchAlgorithmException {
            setSecureRandom(SecureRandom.getInstance(getSecureRandomAlgorithm()));

            setIvParameterSpec(new IvParameterSpec(getIv()));

            return new Encryptor(this);
        }

        public EncryptorBuilder setAlgorithm(String algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        public EncryptorBuilder setBase64Mode(int base64Mode) {
            this.base64Mode = base64Mode;
            return this;
        }

        public EncryptorBuilder setCharsetName(String charsetName) {
            this.charsetName = charsetName;
            return this;
        }

        public EncryptorBuilder setDigestAlgorithm(String digestAlgorithm) {
            this.digestAlgorithm = digestAlgorithm;
            return this;
        }

        public EncryptorBuilder setIterationCount(int iterationCount) {
            this.iterationCount = iterationCount;
            return this;
        }

        public EncryptorBuilder setIv(byte[] iv) {
            this.iv = iv;
            return this;
        }

        public EncryptorBuilder setIvParameterSpec(IvParameterSpec ivParameterSpec) {
            this.ivParameterSpec = ivParameterSpec;
            return this;
        }

        public EncryptorBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public EncryptorBuilder setKeyLength(int keyLength) {
            this.keyLength = keyLength;
            return this;
        }

        public EncryptorBuilder setSalt(String salt) {
            this.salt = salt;
            return this;
        }

        public EncryptorBuilder setSecretKeyType(String secretKeyType) {
            this.secretKeyType = secretKeyType;
            return this;
        }

        public EncryptorBuilder setSecureRandom(SecureRandom secureRandom) {
            this.secureRandom = secureRandom;
            return this;
        }

        public EncryptorBuilder setSecureRandomAlgorithm(String secureRandomAlgorithm) {
            this.secureRandomAlgorithm = secureRandomAlgorithm;
            return this;
        }

        private String getAlgorithm() {
            return algorithm;
        }

        private int getBase64Mode() {
            return base64Mode;
        }

        private String getCharsetName() {
            return charsetName;
        }

        private String getDigestAlgorithm() {
            return digestAlgorithm;
        }

        private int getIterationCount() {
            return iterationCount;
        }

        private byte[] getIv() {
            return iv;
        }

        private IvParameterSpec getIvParameterSpec() {
            return ivParameterSpec;
        }

        private String getKey() {
            return key;
        }

        private int getKeyLength() {
            return keyLength;
        }

        private String getSalt() {
            return (salt);
        }

        private String getSecretKeyType() {
            return secretKeyType;
        }
    }

    /**
     * Persists counters and strings for the widgets through ScoreDatabase, where both row names
     * and values pass through the shift cipher and then an Encryptor keyed by deviceSignature.
     */
    public static class KesStore {
        // Fixed salt and 16-byte IV: the same text must always give the same stored key.
        private static final String SALT = "podaciSkor";
        private static final byte[] IV = new byte[16];
        /**
         * Built once per instance from manufacturer, brand, device, model and product; the empty
         * strings at both ends add nothing. Rows written on one device therefore will not decrypt
         * under another device's fields.
         */
        private final String deviceSignature = basicOut(
            new String[]{"", Build.MANUFACTURER, Build.BRAND, Build.DEVICE, Build.MODEL,
                         Build.PRODUCT, ""}, false);

        // Joins the parts and shifts every letter/digit back by its position;
        // with rev set, upper-case letters become '.'.
        public static String basicOut(String[] val, boolean rev) {
            // Null input gives null; an empty array gives an empty string.
            if (val == null)
                return null;
            String v = "";
            for (String s : val) {
                v += s;
            }
            String out = "";
            for (int i = 0; i < v.length(); i++) {
                char tmp = v.charAt(i);
                if (tmp >= 'a' && tmp <= 'z') {
                    // Java's % keeps the sign of the dividend, so a negative remainder is lifted
                    // by 26. Example "ab": i=0 leaves 'a'; i=1 maps 'b' to (1-1)=0, giving 'a'; a
                    // lone 'a' at i=1 gives -1+26=25, that is 'z'.
                    out += (char) (((tmp - 'a') - (i % 26)) % 26 >= 0
                        ? (((tmp - 'a') - (i % 26)) % 26) + 'a' :
                        (((tmp - 'a') - (i % 26)) % 26) + 26 + 'a');
                    continue;
                } else if (tmp >= 'A' && tmp <= 'Z') {
                    if (!rev) {

                        out += (char) (((tmp - 'A') - (i % 26)) % 26 >= 0
                            ? (((tmp - 'A') - (i % 26)) % 26) + 'A' :
                            (((tmp - 'A') - (i % 26)) % 26) + 26 + 'A');
                    } else
                        out += '.';
                    continue;
                } else if (tmp >= '0' && tmp <= '9') {
                    // Digits cycle by position modulo 10 in the same way, e.g. '0' at i=3 gives
                    // -3+10=7.
                    out += (char) ((((tmp - '0') - (i % 10)) % 10 >= 0
                        ? (((tmp - '0') - (i % 10)) % 10) + '0' :
                        (((tmp - '0') - (i % 10)) % 10) + 10 + '0'));
                    continue;
                } else
                    out += tmp;
            }
            return out;
        }

        // Reverses encryptInt: digits were stored as shifted letters 'm'..'v'
        // and the value carries a fixed offset.
        public int decryptInt(String kes) {
            if (kes == null)
                return 0;
            if (kes.isEmpty())
                return 0;

            int res;
            // A fresh Encryptor is built per call from the same passphrase, salt and IV as
            // encryptInt, so the key matches.
            Encryptor decryptor = Encryptor.getDefault(deviceSignature, SALT, IV);
            String dna = decryptor.decryptOrNull(kes);
            if (dna != null) {
                String out = "";
                for (int i = 0; i < dna.length(); i++) {
                    char tmp = dna.charAt(i);
                    // Only 'm'..'v' are mapped back to digits; any other character, such as a '-'
                    // sign, passes through unchanged before parsing.
                    if (tmp >= 'm' && tmp <= 'v')
                        out += (char) ((((tmp - 'm') - (i % 10)) % 10 >= 0
                            ? (((tmp - 'm') - (i % 10)) % 10) + '0' :
                            (((tmp - 'm') - (i % 10)) % 10) + 10 + '0'));
                    else
                        out += tmp;
                }
                // Subtracts the same constant that encryptInt added; text that is null or fails to
                // decrypt yields 0, which also covers a missing row.
                res = WidgetUtils.parsuj(out, 0) - 136938221;
            } else
                res = 0;
            return res;
        }

        /**
         * Adds a constant, writes the decimal digits as letters, then AES-encrypts. Example kes=0:
         * digits 1,3,6,9,3,8,2,2,1 shifted by their positions become "nquotpuvv".
         */
        public String encryptInt(int kes) {
            Encryptor encryptor = Encryptor.getDefault(deviceSignature, SALT, IV);
            String mom = "";
            String in = "" + (kes + 136938221);
            for (int i = 0; i < in.length(); i++) {
                char tmp = in.charAt(i);
                if (tmp >= '0' && tmp <= '9') {
                    // Digit d at position i becomes 'm' + (d+i)%10; the sum is never negative, so
                    // no correction branch is needed, unlike in decryptInt.
                    mom += (char) (((tmp - '0' + i) % 10) + 'm');
                } else {
                    mom += tmp;
                }
            }
            return encryptor.encryptOrNull(mom);
        }

        /**
         * Shifts letters forward by position modulo 26 and digits by position modulo 10, the
         * inverse of basicOut's backward shift, e.g. "ab" becomes "ac", then encrypts; null stays
         * null and empty stays empty, without encryption.
         */
        public String encryptText(String val) {
            String out;

            if (val == null)
                return null;
            if (val.isEmpty())
                return "";
            Encryptor encryptor = Encryptor.getDefault(deviceSignature, SALT, IV);
            out = "";
            for (int i = 0; i < val.length(); i++) {
                char tmp = val.charAt(i);
                if (tmp >= 'a' && tmp <= 'z') {
                    out += (char) ((((tmp - 'a') + (i % 26)) % 26) + 'a');
                    continue;
                } else if (tmp >= 'A' && tmp <= 'Z') {
                    out += (char) ((((tmp - 'A') + (i % 26)) % 26) + 'A');
                    continue;
                } else if (tmp >= '0' && tmp <= '9') {
                    out += (char) ((((tmp - '0') + (i % 10)) % 10) + '0');
                    continue;
                } else
                    out += tmp;
            }

            // The deterministic output serves as the stored row name, so
            // encryptText("widget_globalID_7") names the same row in every method here.
            return encryptor.encryptOrNull(out);
        }

        /**
         * Returns 3 when the read throws, otherwise the decrypted value, which is 0 for a null or
         * unreadable row.
         */
        public int getConnectKes(Context context) {
            ScoreDatabase dbHelper = new ScoreDatabase(context);
            String key = encryptText("widget_globalID_7");
            String out;
            int res;

            dbHelper.open();
            try {
                out = dbHelper.getEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, key);
            } catch (Exception e) {
                // The helper is closed on this early return as well as on the normal path below.
                res = 3;
                dbHelper.close();
                return res;
            }

            dbHelper.close();
            res = decryptInt(out);
            return res;
        }

        /**
         * Returns 0 when the read throws, 500 when the row is null, and otherwise the decrypted
         * value with negatives clamped to 0.
         */
        public int getKesBJ(Context context) {
            ScoreDatabase dbHelper = new ScoreDatabase(context);
            String key = encryptText("widget_globalID_4");
            String out;
            int res;

            dbHelper.open();
            try {
                out = dbHelper.getEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, key);
            } catch (Exception e) {
                res = 0;
                dbHelper.close();
                return res;
            }
            dbHelper.close();
            if (out == null)
                res = 500;
            else
                res = decryptInt(out);
            if (res < 0)
                res = 0;
            return res;
        }

        /**
         * Overwrites the "widget_globalID_7" row; returns false, after logging, when the write
         * throws.
         */
        public boolean setConnectKes(Context context, int kes) {
            ScoreDatabase dbHelper = new ScoreDatabase(context);
            String key = encryptText("widget_globalID_7");
            String value = encryptInt(kes);

            dbHelper.open();
            try {
                dbHelper.createOrUpdateEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, key, value);
            } catch (Exception e) {
                dbHelper.close();
                WidgetUtils.log("", "SetKesCONN - Error: " + e.getMessage(), e);
                return false;
            }
            dbHelper.close();
            return true;
        }

        /**
         * Seeds the whole table when the "widget_globalID_4" row is absent or empty, and otherwise
         * only refreshes the app-id row.
         */
        public void setInitalKes(Context context) {
            ScoreDatabase dbHelper = new ScoreDatabase(context);
            String dbval = null;
            String key = encryptText("widget_globalID_4");

            dbHelper.open();
            try {
                // If the read throws, dbval stays null and the full seeding branch runs.
                dbval = dbHelper.getEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, key);
            } catch (Exception e) {
                WidgetUtils.log("", "Initial is empty");
            }
            String appId = encryptText("widget_globalID_6");
            // basicOut with rev set turns every upper-case letter of the registry string into '.'
            // before encryptText shifts and encrypts it.
            String packageName =
                encryptText(basicOut(new String[]{WidgetRegistry.getStr()}, true));
            // An empty string counts as missing, so a blank row also triggers reseeding.
            if (dbval == null || dbval.isEmpty()) {
                Random r = new Random();
                String key255 = encryptText("widget_globalID_1");
                String key255x1 = encryptText("widget_globalID_2");
                String key255x2 = encryptText("widget_globalID_3");
                String key255x3 = encryptText("widget_globalID_4");
                String key255x4 = encryptText("widget_globalID_5");
                String a = encryptText("widget_globalID_a");
                String b = encryptText("widget_globalID_b");
                String c = encryptText("widget_globalID_c");
                String d = encryptText("widget_globalID_d");
                String e = encryptText("widget_globalID_e");
                String f = encryptText("widget_globalID_f");
                String g = encryptText("widget_globalID_g");
                String h = encryptText("widget_globalID_h");
                String i = encryptText("widget_globalID_i");
                String con = encryptText("widget_globalID_7");
                String bj = encryptText("widget_globalID_8");
                String j = encryptText("widget_globalID_9");

                // nextInt(1000) gives 0..999, so these seeds lie in 500..1499.
                String value255 = encryptInt(500 + (r.nextInt(1000)));
                String value255x1 = encryptInt(500 + (r.nextInt(1000)));
                String value255x2 = encryptInt(500 + (r.nextInt(1000)));
                // Fixed at 500, the same value getKesBJ reports when its row is null, since
                // key255x3 is the "widget_globalID_4" row.
                String value255x3 = encryptInt(500);
                String value255x4 = encryptInt(500 + (r.nextInt(1000)));
                String value5 = encryptInt(5);

                // Eighteen distinct row names are written in one batch; several rows share the
                // same encrypted value, such as value255 under key255, c and i.
                LinkedHashMap<String, String> commandsHashMap = new LinkedHashMap<>();
                commandsHashMap.put(key255, value255);
                commandsHashMap.put(key255x1, value255x1);
                commandsHashMap.put(key255x2, value255x2);
                commandsHashMap.put(key255x3, value255x3);
                commandsHashMap.put(key255x4, value255x4);
                commandsHashMap.put(appId, packageName);
                commandsHashMap.put(a, value5);
                commandsHashMap.put(b, packageName);
                commandsHashMap.put(c, value255);
                commandsHashMap.put(d, value255x1);
                commandsHashMap.put(e, value255x3);
                commandsHashMap.put(f, value255x4);
                commandsHashMap.put(g, value255x1);
                commandsHashMap.put(h, value255x3);
                commandsHashMap.put(i, value255);
                commandsHashMap.put(con, value5);
                commandsHashMap.put(bj, value255x2);
                commandsHashMap.put(j, packageName);
                try {
                    dbHelper.createOrUpdateEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, commandsHashMap);
                } catch (Exception e1) {
                    dbHelper.close();
                    e1.printStackTrace();
                }
            } else {
                try {
                    dbHelper.createOrUpdateEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, appId, packageName);
                } catch (Exception e) {
                    WidgetUtils.log("", "Error saving package", e);
                }
            }
            dbHelper.close();
        }

        /**
         * Stores kes under "widget_globalID_4" and rewrites "widget_globalID_2", _3 and _5 with
         * fresh values in 500..1499 in the same batch; "widget_globalID_1" is left untouched.
         */
        public boolean setKesBJ(Context context, int kes) {

            ScoreDatabase dbHelper = new ScoreDatabase(context);

            Random r = new Random();

            String key255x1 = encryptText("widget_globalID_2");
            String key255x2 = encryptText("widget_globalID_3");
            String key255x3 = encryptText("widget_globalID_4");
            String key255x4 = encryptText("widget_globalID_5");
            String value255x1 = encryptInt(500 + (r.nextInt(1000)));
            String value255x2 = encryptInt(500 + (r.nextInt(1000)));
            String value255x3 = encryptInt(kes);
            String value255x4 = encryptInt(500 + (r.nextInt(1000)));

            LinkedHashMap<String, String> commandsHashMap = new LinkedHashMap<>();
            commandsHashMap.put(key255x1, value255x1);
            commandsHashMap.put(key255x2, value255x2);
            commandsHashMap.put(key255x3, value255x3);
            commandsHashMap.put(key255x4, value255x4);
            dbHelper.open();
            try {
                // Returns false, after logging and closing, when the batch write throws; true
                // otherwise.
                dbHelper.createOrUpdateEntry(ScoreDatabase.ScoreDatabaseHelper.TABLEID, commandsHashMap);
            } catch (Exception e) {
                dbHelper.close();
                WidgetUtils.log("", "SetKesBJ - Error: " + e.getMessage(), e);
                return false;
            }
            dbHelper.close();
            return true;
        }
    }
}

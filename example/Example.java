import work.eddiejamsession.JamOneTimePad;

// Encrypts or decrypts the given text with the key in default-secure-key-storage-file, made on first use.
public class Example {
    public static void main(final String[] args) {
        final JamOneTimePad pad = new JamOneTimePad();
        System.out.println("decrypt".equals(args[0]) ? pad.decrypt(args[1]) : pad.encrypt(args[1]));
    }
}

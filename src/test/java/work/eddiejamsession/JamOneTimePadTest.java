/*
 * Tests JamOneTimePad with a key file in a temporary folder: round trips of ASCII and non-ASCII
 * text, reuse of the stored key by a second pad, and refusal of text longer than the key.
 */
package work.eddiejamsession;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JamOneTimePadTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptsAndDecryptsWithAStoredKey() throws Exception {
        final File keyFile = new File(folder.getRoot(), "key");
        final JamOneTimePad pad = new JamOneTimePad(64, keyFile.getPath());
        for (final String text : new String[] {"hello", "z\u00fcrich \u65e5\u672c"}) {
            final String cipher = pad.encrypt(text);
            // The ciphertext may contain only letters, digits, underscores and hyphens.
            assertTrue(cipher.matches("[A-Za-z0-9_-]+"));
            assertNotEquals(text, cipher);
            assertEquals(text, pad.decrypt(cipher));
        }
        assertEquals(64, pad.getSecretKey().length);
        // The key held in memory must match the bytes written to the file.
        assertArrayEquals(pad.getSecretKey(), Files.readAllBytes(keyFile.toPath()));
    }

    @Test
    public void secondPadOnTheSameFileDecrypts() {
        final String fileName = new File(folder.getRoot(), "key").getPath();
        final String cipher = new JamOneTimePad(64, fileName).encrypt("persisted");
        // The second pad reads the key file that the first pad wrote, so it can decrypt the first
        // pad's output.
        assertEquals("persisted", new JamOneTimePad(64, fileName).decrypt(cipher));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesTextLongerThanTheKey() {
        new JamOneTimePad(8, new File(folder.getRoot(), "key").getPath()).encrypt("too long");
    }
}

/*
 * Walks through the wallet onboarding screens. Each screen is built on its own with Robolectric,
 * and the test asserts which activity it starts next by reading the shadow's started intents.
 * Covered are the launcher pager, quick start saving a generated phrase and password, showing and
 * confirming a phrase, matching passwords, restoring a known BIP44 wallet, and the bitcoinj
 * keystore folder. The last test has SetupWalletActivity register the derived wallets with the
 * stub backend, first refused and then accepted, after which HomeActivity's static profile and
 * wallet list are checked. Saved values are read back with JTools.loadData.
 */
package com.solnonia.cointrader.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.solnonia.cointrader.HomeActivity;
import com.solnonia.cointrader.R;
import com.solnonia.cointrader.RestoreActivity;
import com.solnonia.cointrader.RestoreWalletActivity;
import com.solnonia.cointrader.SeedActivity;
import com.solnonia.cointrader.SetPasswordActivity;
import com.solnonia.cointrader.SetupWalletActivity;
import com.solnonia.cointrader.WelcomeActivity;
import com.solnonia.cointrader.utils.JSecure;

import static com.solnonia.cointrader.TestBackend.waitFor;

import com.solnonia.cointrader.TestBackend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;

import org.bitcoinj.crypto.MnemonicCode;
import org.json.JSONArray;
import org.bitcoinj.wallet.Wallet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miriria.base.utils.JTools;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The standard twelve-word test phrase whose derived addresses are published test vectors; the
     * restore and setup tests compare against them.
     */
    static final String ABANDON = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    /**
     * Builds the activity with a default intent and runs it through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static void assertOpened(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // activity started; a null fails assertNotNull.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads restore_message; the two-argument overload at the end reads any TextView.
     */
    static String message(Activity a) {
        return message(a, R.id.restore_message);
    }

    @Test
    public void theManifestsLauncherIsTheWelcomePagerWithThreePages() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this checks the declared launcher
        // rather than a chosen class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(0, welcome.viewPager.getCurrentItem());
        assertNotNull(welcome.viewPager.getChildAt(0).findViewById(R.id.start_acc));
        assertEquals(3, welcome.viewPager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // instantiateItem builds each page directly, so the buttons are checked on all three
            // pages, including pages not on screen. assertOpened consumes each intent, so every
            // check sees only the click just made.
            View page = (View) welcome.pagerAdapter.instantiateItem(welcome.viewPager, i);
            page.findViewById(R.id.create_wallet).performClick();
            assertOpened(welcome, SeedActivity.class);
            page.findViewById(R.id.restore_wallet).performClick();
            assertOpened(welcome, RestoreWalletActivity.class);
        }
    }

    @Test
    public void quickStartSavesAPhraseAndPasswordThenOpensSetup() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        ((View) welcome.pagerAdapter.instantiateItem(welcome.viewPager, 0)).findViewById(R.id.start_acc).performClick();
        assertOpened(welcome, SetupWalletActivity.class);
        // MnemonicCode.check throws when a word or the checksum is invalid, which fails the test.
        String[] words = JTools.loadData("seedcode", welcome).split(" ");
        assertEquals(12, words.length);
        MnemonicCode.INSTANCE.check(Arrays.asList(words));
        String password = JTools.loadData("password", welcome);
        // The generated password is the "fxcrypto" prefix followed by eight more characters, 16 in
        // all.
        assertTrue(password.startsWith("fxcrypto"));
        assertEquals(16, password.length());
    }

    @Test
    public void shownPhraseConfirmsAndAWrongOneIsRefused() {
        SeedActivity seed = open(SeedActivity.class);
        String phrase = ((TextView) seed.findViewById(R.id.seed)).getText().toString();
        assertEquals(12, phrase.split(" ").length);
        seed.findViewById(R.id.button_next).performClick();
        assertOpened(seed, RestoreActivity.class);

        RestoreActivity restore = open(RestoreActivity.class);
        // replaceFirst swaps the first word for "wrong", which is not a word list entry, so the
        // phrase is refused and nothing starts.
        type(restore, R.id.seed, phrase.replaceFirst("\\w+", "wrong"));
        restore.findViewById(R.id.button_next).performClick();
        assertTrue(message(restore).startsWith("Recovery phrase is not valid"));
        assertEquals(null, shadowOf(restore).getNextStartedActivity());

        // a scan fills the phrase
        restore.findViewById(R.id.scan_qr_code).performClick();
        Intent scan = shadowOf(restore).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan's SCAN_RESULT extra is copied into the phrase field, and the now valid phrase
        // moves on to SetPasswordActivity.
        shadowOf(restore).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", phrase));
        assertEquals(phrase, ((EditText) restore.findViewById(R.id.seed)).getText().toString());
        restore.findViewById(R.id.button_next).performClick();
        assertOpened(restore, SetPasswordActivity.class);
    }

    @Test
    public void passwordIsSavedOnlyWhenBothEntriesMatch() {
        SetPasswordActivity set = open(SetPasswordActivity.class);
        type(set, R.id.password1, "secret1");
        type(set, R.id.password2, "secret2");
        set.findViewById(R.id.button_next).performClick();
        assertEquals("Passwords do not match", message(set));
        // A mismatch saves nothing, and loadData then reads back an empty string.
        assertEquals("", JTools.loadData("password", set));

        type(set, R.id.password2, "secret1");
        set.findViewById(R.id.button_next).performClick();
        assertEquals("secret1", JTools.loadData("password", set));
        assertOpened(set, SetupWalletActivity.class);
    }

    @Test
    public void restoreRebuildsTheKnownBip44WalletAndRefusesAnEmptyPhrase() throws Exception {
        RestoreWalletActivity restore = open(RestoreWalletActivity.class);
        // Pressing next on an empty field is refused with a message.
        restore.findViewById(R.id.button_next).performClick();
        assertEquals("Recovery phrase cannot be empty", message(restore));

        // BIP44 test vector: m/44'/0'/0'/0/0 of this phrase without passphrase
        String phrase = ABANDON;
        type(restore, R.id.seed, phrase);
        restore.findViewById(R.id.button_next).performClick();
        assertOpened(restore, SetupWalletActivity.class);
        assertEquals(phrase, JTools.loadData("seedcode", restore));
        // The restored wallet is written under files/bitcoin/keystore/btc.wallet, and its first
        // receive address must equal the published vector.
        Wallet wallet = Wallet.loadFromFile(new File(restore.getFilesDir(), "bitcoin/keystore/btc.wallet"));
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", wallet.currentReceiveAddress().toString());
    }

    @Test
    public void bitcoinjMainActivityKeepsItsKeystoreInternalAndRecovers() {
        bitcoinj.MainActivity main = open(bitcoinj.MainActivity.class);
        // The keystore is a folder inside the app's files directory; RecoveryWallet passes as long
        // as it does not throw.
        assertTrue(main.keystoreFile.isDirectory());
        assertEquals(new File(main.getFilesDir(), "bitcoin/keystore"), main.keystoreFile);
        main.RecoveryWallet();
    }

    @Test
    public void setupRegistersTheDerivedWalletsThenOpensHomeAndStaysWhenItFails() throws Exception {
        // Setup reads the phrase and password saved here, with the password left empty.
        JTools.saveData("seedcode", ABANDON, RuntimeEnvironment.getApplication());
        JTools.saveData("password", "", RuntimeEnvironment.getApplication());
        HttpServer server = TestBackend.start();
        try {
            // Until removeContext, this handler answers /wallet.php with an encrypted refusal
            // whose success field is the string "false".
            server.createContext("/wallet.php", exchange -> { // the backend refuses the registration
                byte[] reply = ("{\"token\":\"" + JSecure.encrypt("{\"success\":\"false\",\"message\":\"Registration closed\"}") + "\"}").getBytes();
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            });
            SetupWalletActivity failed = open(SetupWalletActivity.class);
            // Registration is asynchronous, so the test waits for the backend's message to appear
            // and then checks that Home did not open.
            waitFor(() -> message(failed, R.id.setup_message).equals("Registration closed"));
            assertEquals(null, shadowOf(failed).getNextStartedActivity());
            server.removeContext("/wallet.php");

            SetupWalletActivity setup = open(SetupWalletActivity.class);
            // peekNextStartedActivity leaves the intent in place, so assertOpened can still
            // consume and check it.
            waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
            assertOpened(setup, HomeActivity.class);
            // BIP44 test vectors: m/44'/0'/0'/0/0 and m/44'/60'/0'/0/0 of the phrase
            JSONArray wallets = HomeActivity.walletList;
            // The Bitcoin wallet comes first and the Ethereum wallet second, each matching its
            // BIP44 vector.
            assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", wallets.getJSONObject(0).getString("address"));
            assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", wallets.getJSONObject(1).getString("address"));
            assertEquals("ETH", wallets.getJSONObject(1).getString("currency"));
            // The same username must appear in the profile, the wallet entries and local storage.
            String username = HomeActivity.userProfile.getString("username");
            assertEquals(username, wallets.getJSONObject(0).getString("username"));
            assertEquals(username, JTools.loadData("username", setup));
            assertTrue(HomeActivity.gameUrl.endsWith("/game/index.html"));
        } finally {
            server.stop(0);
        }
    }

    static String message(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

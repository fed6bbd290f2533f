package bip39;

import go.Seq;

public abstract class Bip39 {

	static {
		// Seq is touched before _init so the shared bridge runtime is ready before this package's
		// native side initializes.
		Seq.touch();
		_init();
	}

	// Calling this forces the class, and with it the native package, to initialize
	public static void touch() {}

	public static native void _init();

	public static native boolean isMnemonicValid(String mnemonic);

	public static native String hello();

	/**
	 *  Creates a BIP39 seed from a mnemonic phrase and password, with error checking.
	 */
	public static native byte[] newSeedWithErrorChecking(String mnemonic, String password);

	/**
	 *  Creates a BIP39 seed from a mnemonic phrase and password.
	 */
	public static native byte[] newSeed(String mnemonic, String password);

	/**
	 * entropyFromMnemonic and newMnemonic convert in opposite directions between raw entropy and
	 * the word phrase.
	 */
	public static native byte[] entropyFromMnemonic(String mnemonic);

	public static native String newMnemonic(byte[] entropy);

	public static native byte[] newEntropy(long bitSize);

	/* Word list languages for setWordListLang
	 * (long) */
	public static final long

			LangChineseSimplified = 0,

	LangChineseTraditional = 1,

	LangEnglish = 2,

	LangFrench = 3,

	LangItalian = 4,

	LangJapanese = 5,

	LangKorean = 6,

	LangSpanish = 7;

	/**
	 * Expects one of the Lang constants above, values 0 through 7.
	 */
	public static native void setWordListLang(long lang);

	public static native String getWordListString();

	// ErrValidatedSeedLengthMismatch: expected and real seed length differ
	public static native Exception getErrValidatedSeedLengthMismatch();

	public static native void setErrValidatedSeedLengthMismatch(Exception v);

	// ErrChecksumIncorrect: checksum failure error
	public static native Exception getErrChecksumIncorrect();

	public static native void setErrChecksumIncorrect(Exception v);

	// ErrInvalidMnemonic: invalid mnemonic error
	public static native Exception getErrInvalidMnemonic();

	public static native void setErrInvalidMnemonic(Exception v);

	// ErrEntropyLengthInvalid: invalid entropy length error
	public static native Exception getErrEntropyLengthInvalid();

	public static native void setErrEntropyLengthInvalid(Exception v);
}

package bip44;

import go.Seq;

public abstract class Bip44 {

	static {
		Seq.touch();
		_init();
	}

	// Calling this forces the class, and with it the native package, to initialize
	public static void touch() {}

	public static native void _init();

	/**
	 * The %d slots take coin type, then account, change and address index. Coin type 60 gives
	 * m/44'/60'/0'/0/0.
	 */
	public static final String
			PathFormat = "m/44\'/%d\'",
			FullPathFormat = "m/44\'/%d\'/0\'/0/0",
			FullPathFormat4 = "m/44\'/%d\'/%d\'/%d/%d",
			Password = "PASSWORD_PLACEHOLDER";

	public static final long
			ChangeTypeExternal = 0,
			ChangeTypeInternal = 1;

	/**
	 * Stands in for a native object by refnum; trackGoRef ties that reference to this proxy.
	 */
	public static final class proxyDeriver implements Seq.Proxy, bip44.Deriver {
		public final int refnum;

		@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		public proxyDeriver(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

		@Override public native String deriveAddress();

		@Override public native String derivePrivateKey();

		@Override public native String derivePublicKey();

	}

}

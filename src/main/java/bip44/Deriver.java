package bip44;

/**
 * Implemented either in Java or by proxyDeriver, which forwards each call to native code.
 */
public interface Deriver {
	String deriveAddress();

	String derivePrivateKey();

	String derivePublicKey();
}

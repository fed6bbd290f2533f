package miveria.interfaces.callback;

import java.util.Map;

import org.web3j.crypto.Credentials;

/**
 * Receives the addresses that miveria.wallet.generate.Bip44 derived, by currency, with the
 * Ethereum credentials.
 */
public interface CBBip44 {
    void backGeneration(Map<String, String> map, Credentials credentials);
}

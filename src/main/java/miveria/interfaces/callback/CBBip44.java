package miveria.interfaces.callback;

import java.util.Map;

import org.web3j.crypto.Credentials;

/**
 * Answer of miveria.wallet.generate.Bip44: the address of each coin (by currency, e.g. "BTC",
 * "ETH") and the Ethereum credentials of the same phrase.
 */
public interface CBBip44 {
    void backGeneration(Map<String, String> map, Credentials credentials);
}

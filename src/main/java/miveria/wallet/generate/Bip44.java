package miveria.wallet.generate;

import bitcoinj.btc.Interface;
import bitcoinj.btc.NetParams;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import miveria.interfaces.callback.CBBip44;

import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.crypto.DeterministicHierarchy;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.HDUtils;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.MnemonicUtils;

/**
 * BIP44 wallets of a recovery phrase: the phrase and password give the BIP39 seed, and the first
 * receive key of each coin (m/44'/coin'/0'/0/0) gives its address.
 */
public class Bip44 {
    public static final String ETH_KEYPATH = "44H/60H/0H/0/0";
    private static final SecureRandom random = new SecureRandom();

    public static SecureRandom secureRandom() {
        return random;
    }

    /**
     * Derives the BTC (on Interface's keypath and network) and ETH addresses and hands them, with
     * the ETH credentials, to callback.backGeneration.
     */
    public static void generate(String mnemonic, String password, CBBip44 callback) {
        DeterministicHierarchy hierarchy = new DeterministicHierarchy(
                HDKeyDerivation.createMasterPrivateKey(MnemonicUtils.generateSeed(mnemonic, password)));
        DeterministicKey btc = hierarchy.get(HDUtils.parsePath(Interface.keypath), true, true);
        DeterministicKey eth = hierarchy.get(HDUtils.parsePath(ETH_KEYPATH), true, true);
        Credentials credentials = Credentials.create(ECKeyPair.create(eth.getPrivKey()));
        Map<String, String> addresses = new LinkedHashMap<>();
        addresses.put("BTC", LegacyAddress.fromKey(new NetParams().getParams(Interface.net), btc).toString());
        addresses.put("ETH", credentials.getAddress());
        callback.backGeneration(addresses, credentials);
    }
}

package bitcoinj.btc;

import org.bitcoinj.core.NetworkParameters;

/**
 * In keypath, H marks a hardened level, i.e. 44'/0'/0'/0/0.
 */
public interface Interface {

    // Путь деривации ключа
    String keypath = "44H/0H/0H/0/0";

    // Время создания для биткоина
    long creationtime = 1409478661L;

    // В каком режиме собирать кошелек Production или Testnet
    String net = "production";

    // Метод который вернет нужный netparams
    NetworkParameters getNetParams(String net);
}

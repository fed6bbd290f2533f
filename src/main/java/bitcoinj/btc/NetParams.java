package bitcoinj.btc;

import org.bitcoinj.core.NetworkParameters;

public class NetParams {

    public NetworkParameters netParams;

    /* Метод который возвращает конкретный NetworkParameters в зависимости от переданной строки */
    public NetworkParameters getParams (String net) {
        // net must be non-null. Any other string leaves netParams unchanged, so the first such
        // call returns null.
        if(net.equals("production")) {
            System.out.println("Prod");
            netParams = NetworkParameters.fromID("org.bitcoin.production");
        } else if(net.equals("testnet"))
        {
            System.out.println("Test");
            netParams = NetworkParameters.fromID("org.bitcoin.test");
        }
        return netParams;
    }
}

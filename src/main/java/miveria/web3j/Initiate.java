/*
 * Builds an HTTP-backed Web3j client for the given RPC URL and stores it for global use.
 */
package miveria.web3j;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.http.HttpService;

public class Initiate {
    public static Web3j sWeb3jInstance;
    public Initiate(String  rpcUrl) {
        // Each new instance overwrites the shared client.
        sWeb3jInstance = Web3jFactory.build(new HttpService(rpcUrl));
    }
}

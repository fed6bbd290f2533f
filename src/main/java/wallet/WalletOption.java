package wallet;

@SuppressWarnings({"unused", "RedundantSuppression"})
/**
 * WalletOption declares a Go interface for interacting with wallet
 * settings.
 */
public interface WalletOption {
    // proxyWalletOption implements this by forwarding visit to native code.
    void visit(Wallet_ wallet);
}

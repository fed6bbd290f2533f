package omni;

import bip44.Bip44;

import btc.BTCAddress;
import btc.BTCTransaction;
import btc.BTCUnspent;
import btc.Btc;

import go.Seq;

public abstract class Omni {
  /**
   * The body is empty on purpose; calling it loads this class, which runs the static initializer.
   */
  public static void touch() {}
  
  public static native void _init();
  
  /**
   * createSimpleSendTransaction returns an omni raw transaction.
   * @param propertyID id of property.
   * @param isTestnet indicate using testnet or not.
   * @param amount The amount of omni.
   * @param referenceAmount reference amount sent along with the Omni transaction.
   * @param dustAmount The minimal amount of omni.
   * @return an omni raw transaction.
   */
  public static native BTCTransaction createSimpleSendTransaction(long propertyID, boolean isTestnet, BTCUnspent utxo, BTCAddress fromAddress, double amount, BTCAddress toAddress, long referenceAmount, long dustAmount);
  
  public final static long MinNondustOutput = 546;
  
  public static native String createrawtxOpreturn(String rawHex, String data);
  
  static {
    // Dependency classes are loaded first so their native setup finishes before _init runs for
    // this package.
    Seq.touch();
    bip44.Bip44.touch();
    btc.Btc.touch();
    _init();
  }
  
}

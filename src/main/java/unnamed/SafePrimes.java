package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.spongycastle.math.ec.WNafUtil;
import org.spongycastle.util.BigIntegers;

public class SafePrimes {
   public static final BigInteger ONE = BigInteger.valueOf(1);
   public static final BigInteger TWO = BigInteger.valueOf(2);

   // Returns {p, q} with p = 2q + 1; candidates with a low NAF weight are rejected.
   public static BigInteger[] generateSafePrimes (int size, int certainty, SecureRandom random) {
      // q gets size - 1 bits so that p = 2q + 1 has exactly size bits. For example, size 512 gives
      // a 511-bit q.
      int qLength = size - 1;
      // This is a quarter of the bit size. For example, size 1024 requires a NAF weight of at
      // least 256.
      int minWeight = size >>> 2;

      BigInteger q;
      BigInteger p;
      do {
         q = new BigInteger(qLength, 2, random);
         // q is created with certainty 2 and retested at certainty - 2 only when that is stricter.
         // p is always tested at full certainty.
         p = q.shiftLeft(1).add(ONE);
      } while(!p.isProbablePrime(certainty) || certainty > 2 && !q.isProbablePrime(certainty - 2) || WNafUtil.getNafWeight(p) < minWeight);

      return new BigInteger[]{p, q};
   }

   // Squares a random value in [2, p - 2] modulo p, retrying while the result is 1.
   public static BigInteger generateQuadraticResidue (BigInteger p, SecureRandom random) {
      // p must be above 3, or the range [2, p - 2] is empty.
      BigInteger pMinusTwo = p.subtract(TWO);

      BigInteger residue;
      do {
         BigInteger candidate = BigIntegers.createRandomInRange(TWO, pMinusTwo, random);
         residue = candidate.modPow(TWO, p);
      } while(residue.equals(ONE));

      return residue;
   }
}

/*
 * Plain JUnit tests, with no Robolectric runner, for collection and maths helpers: a dense table,
 * a pairwise list equivalence, safe prime generation, a digest source over part of a ByteBuffer,
 * and reflection over a class's own declared methods. Each test builds small inputs with known
 * answers, traced in the assertions, and compares the helper's output to a value computed
 * independently.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Equivalence;
import com.google.common.collect.DenseArrayTable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Table;
import com.google.common.collect.Tables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionsAndMathTest {
    @Test
    public void denseTableAnswersCellsRowsAndColumns() throws Exception {
        // Three cells in a 2 by 3 grid, so three of the six slots are empty.
        ImmutableList<Table.Cell<String, Integer, String>> cells = ImmutableList.of(
                Tables.immutableCell("a", 1, "a1"), Tables.immutableCell("a", 3, "a3"), Tables.immutableCell("b", 2, "b2"));
        // The row and column key sets fix the grid's shape; every cell must use keys from them.
        DenseArrayTable<String, Integer, String> table = new DenseArrayTable<>(cells, ImmutableSet.of("a", "b"), ImmutableSet.of(1, 2, 3));
        assertEquals(3, table.size());
        assertEquals("a3", table.get("a", 3));
        // An empty slot and an unknown row key both answer null rather than throwing.
        assertNull(table.get("b", 1));
        assertNull(table.get("z", 1));
        assertEquals(ImmutableMap.of(1, "a1", 3, "a3"), table.row("a"));
        // the row misses column 2, so its key set is the partial one
        assertEquals(ImmutableSet.of(1, 3), table.row("a").keySet());
        assertFalse(table.row("a").containsKey(2));
        assertEquals(ImmutableMap.of("b", "b2"), table.column(2));
        // The column map lists every column key.
        assertEquals(ImmutableSet.of(1, 2, 3), table.columnMap().keySet());
        // Values come out row by row in column order: a1, a3, then b2.
        assertEquals(ImmutableList.of("a1", "a3", "b2"), ImmutableList.copyOf(table.values()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(table);
        }
        // A serialised and read back table must equal the original.
        assertEquals(table, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    @Test
    public void pairwiseEquivalenceNeedsEqualLengths() {
        PairwiseEquivalence<String> pairwise = new PairwiseEquivalence<>(Equivalence.equals());
        assertTrue(pairwise.equivalent(Arrays.asList("a", "b"), Arrays.asList("a", "b")));
        // Lists of different lengths are never equivalent, whichever is shorter.
        assertFalse(pairwise.equivalent(Arrays.asList("a"), Arrays.asList("a", "b")));
        assertFalse(pairwise.equivalent(Arrays.asList("a", "b"), Arrays.asList("a")));
        // Equal lengths are not enough: each pair of elements must be equivalent.
        assertFalse(pairwise.equivalent(Arrays.asList("a", "b"), Arrays.asList("a", "c")));
    }

    @Test
    public void safePrimePairAndQuadraticResidue() {
        SecureRandom random = new SecureRandom();
        // Asks for a 64-bit safe prime p together with q.
        BigInteger[] pq = SafePrimes.generateSafePrimes(64, 20, random);
        BigInteger p = pq[0], q = pq[1];
        // The pair must satisfy p = 2q + 1; q shifted left once plus one gives p.
        assertEquals(p, q.shiftLeft(1).add(BigInteger.ONE));
        assertTrue(p.isProbablePrime(40) && q.isProbablePrime(40));
        assertEquals(64, p.bitLength());
        BigInteger residue = SafePrimes.generateQuadraticResidue(p, random);
        // a square modulo p = 2q + 1 has order dividing q
        assertEquals(BigInteger.ONE, residue.modPow(q, p));
        // The residue must not be the trivial square 1.
        assertFalse(residue.equals(BigInteger.ONE));
    }

    @Test
    public void digestCoversOnlyTheWindowFromTheStartPosition() throws Exception {
        byte[] bytes = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Position 4 leaves 16 bytes remaining, which is the size the source reports.
        buffer.position(4);
        BufferDigestSource source = new BufferDigestSource(buffer);
        assertEquals(16, source.size());
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // A first call with a throwaway digest shows that an earlier window does not move the
        // start used by the next call.
        source.updateDigests(new MessageDigest[] {MessageDigest.getInstance("MD5")}, 0, 5); // an earlier window first
        // Offset 10 and length 5 are counted from the buffer's start position 4, so bytes 14 to 18
        // are digested.
        source.updateDigests(new MessageDigest[] {sha, md5}, 10, 5);
        // copyOfRange ends before index 19, matching the five bytes 14 to 18.
        byte[] window = Arrays.copyOfRange(bytes, 14, 19);
        // Each digest passed in the array is updated with the same window.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(window), sha.digest());
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(window), md5.digest());
    }

    @Test
    public void declaredMethodsAreOpenedAndInheritedOnesLeftOut() {
        // Only methods declared by Hidden itself are returned, not those inherited from Object.
        List<Method> methods = Arrays.asList(new DeclaredMethodsAction(Hidden.class).run());
        assertEquals(1, methods.size());
        assertEquals("secret", methods.get(0).getName());
        // The private method comes back accessible, so canAccess is true.
        assertTrue(methods.get(0).canAccess(new Hidden()));
    }

    /**
     * Fixture with a single private method, reached only through reflection.
     */
    static class Hidden {
        private int secret() {
            return 1;
        }
    }
}

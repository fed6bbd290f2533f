/*
 * Compares two iterables element by element in order, using a wrapped element equivalence, and
 * hashes them in a way that matches that comparison. Two instances are equal when their wrapped
 * equivalences are equal.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Equivalence;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtCompatible(serializable = true)
public final class PairwiseEquivalence<T> extends Equivalence<Iterable<T>>
        implements Serializable {

    public final Equivalence<? super T> equivalence;

    public PairwiseEquivalence(Equivalence<? super T> equivalence) {
        this.equivalence = Preconditions.checkNotNull(equivalence);
    }

    @Override
    public boolean doEquivalent(Iterable<T> iterableA, Iterable<T> iterableB) {
        Iterator<T> iteratorA = iterableA.iterator();
        Iterator<T> iteratorB = iterableB.iterator();
        // Stops at the first mismatch. If one iterable is a prefix of the other, the loop ends
        // with elements left over and the final check returns false.
        while (iteratorA.hasNext() && iteratorB.hasNext()) {
            if (!equivalence.equivalent(iteratorA.next(), iteratorB.next())) {
                return false;
            }
        }
        return !iteratorA.hasNext() && !iteratorB.hasNext();
    }

    @Override
    public int doHash(Iterable<T> iterable) {
        int hash = 78721;
        for (T element : iterable) {
            // Folds each element hash into a running int, wrapping on overflow. An empty iterable
            // hashes to 78721, and a single element with hash h gives 24943 * 78721 + h.
            hash = 24943 * hash + equivalence.hash(element);
        }
        return hash;
    }

    @Override
    public boolean equals(@NullableDecl Object object) {
        if (object instanceof PairwiseEquivalence) {
            PairwiseEquivalence<?> that = (PairwiseEquivalence<?>) object;
            return this.equivalence.equals(that.equivalence);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return equivalence.hashCode() ^ 0x46a3eb07;
    }

    @Override
    public String toString() {
        return equivalence + ".pairwise()";
    }

    public static final long serialVersionUID = 1;
}

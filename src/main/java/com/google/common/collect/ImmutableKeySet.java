/*
 * Presents the keys of an ImmutableMap as an immutable indexed set that reads straight from the
 * map instead of holding its own elements. Iteration, size and membership go to the map, and
 * positional lookup goes through the map's entry list. Serialization writes only the map and
 * rebuilds the set from it on reading.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtCompatible(emulated = true)
public final class ImmutableKeySet<K, V> extends IndexedImmutableSet<K> {
    public final ImmutableMap<K, V> map;

    @GwtIncompatible
    public static class SerializedKeySet<K> implements Serializable {
        public static final long serialVersionUID = 0;
        public final ImmutableMap<K, ?> map;

        public SerializedKeySet(ImmutableMap<K, ?> map) {
            this.map = map;
        }

        /**
         * Returns the deserialized map's key set, so the object read back is a key set again
         * rather than this holder.
         */
        public Object readResolve() {
            return this.map.keySet();
        }
    }

    public ImmutableKeySet(ImmutableMap<K, V> map) {
        this.map = map;
    }

    @Override
    public UnmodifiableIterator<K> iterator() {
        return this.map.keyIterator();
    }

    @Override
    public boolean isPartialView() {
        return true;
    }

    @Override
    public K get(int index) {
        return this.map.entrySet().asList().get(index).getKey();
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public boolean contains(@NullableDecl Object object) {
        return this.map.containsKey(object);
    }

    @Override
    @GwtIncompatible
    public Object writeReplace() {
        return new SerializedKeySet(this.map);
    }
}

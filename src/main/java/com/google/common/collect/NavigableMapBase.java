/*
 * Builds the NavigableMap navigation operations from two entry iterators: entryIterator gives
 * ascending order and the abstract descendingEntryIterator gives descending order. First and last
 * lookups take the first element of the matching iterator. Lower, floor, ceiling and higher
 * lookups narrow the map with headMap or tailMap, then take that view's last or first entry. The
 * descending map is a view that swaps the two iterators.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtIncompatible;

import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtIncompatible
public abstract class NavigableMapBase<K, V> extends Maps.IteratorBasedAbstractMap<K, V> implements NavigableMap<K, V> {
    public Map.Entry<K, V> firstEntry() {
        // Yields null instead of throwing when the map is empty, because getNext falls back to the
        // given default.
        return Iterators.getNext(entryIterator(), null);
    }

    public Map.Entry<K, V> lastEntry() {
        return Iterators.getNext(descendingEntryIterator(), null);
    }

    public Map.Entry<K, V> pollFirstEntry() {
        // pollNext reads the first entry and removes it through the iterator, so removal depends
        // on the iterator supporting remove; an empty map gives null.
        return Iterators.pollNext(entryIterator());
    }

    public Map.Entry<K, V> pollLastEntry() {
        return Iterators.pollNext(descendingEntryIterator());
    }

    public K firstKey() {
        Map.Entry<K, V> entry = firstEntry();
        // A null from firstEntry means the map is empty, and SortedMap requires an exception
        // rather than null in that case.
        if (entry != null) {
            return entry.getKey();
        }
        throw new NoSuchElementException();
    }

    public K lastKey() {
        Map.Entry<K, V> entry = lastEntry();
        if (entry != null) {
            return entry.getKey();
        }
        throw new NoSuchElementException();
    }

    @NullableDecl
    public Map.Entry<K, V> lowerEntry(K key) {
        // Takes the strict head map, then its last entry. With keys 1, 3 and 5, lowerEntry(3)
        // looks at {1} and returns key 1, while floorEntry(3) includes 3 and returns it.
        return headMap(key, false).lastEntry();
    }

    public K lowerKey(K key) {
        return Maps.keyOrNull(headMap(key, false).lastEntry());
    }

    @NullableDecl
    public Map.Entry<K, V> floorEntry(K key) {
        return headMap(key, true).lastEntry();
    }

    public K floorKey(K key) {
        return Maps.keyOrNull(headMap(key, true).lastEntry());
    }

    @NullableDecl
    public Map.Entry<K, V> ceilingEntry(K key) {
        return tailMap(key, true).firstEntry();
    }

    public K ceilingKey(K key) {
        return Maps.keyOrNull(tailMap(key, true).firstEntry());
    }

    @NullableDecl
    public Map.Entry<K, V> higherEntry(K key) {
        return tailMap(key, false).firstEntry();
    }

    public K higherKey(K key) {
        return Maps.keyOrNull(tailMap(key, false).firstEntry());
    }

    public SortedMap<K, V> subMap(K fromKey, K toKey) {
        // Follows the SortedMap convention of an inclusive lower bound and an exclusive upper
        // bound.
        return subMap(fromKey, true, toKey, false);
    }

    public SortedMap<K, V> headMap(K toKey) {
        return headMap(toKey, false);
    }

    public SortedMap<K, V> tailMap(K fromKey) {
        return tailMap(fromKey, true);
    }

    public Set<K> keySet() {
        return navigableKeySet();
    }

    public NavigableSet<K> navigableKeySet() {
        return new Maps.NavigableKeySet<>(this);
    }

    public NavigableSet<K> descendingKeySet() {
        return descendingMap().navigableKeySet();
    }

    public NavigableMap<K, V> descendingMap() {
        return new DescendingView();
    }

    public abstract Iterator<Map.Entry<K, V>> descendingEntryIterator();

    // Reverse-ordered view backed by this map's descending entry iterator.
    public final class DescendingView extends Maps.DescendingMap<K, V> {
        DescendingView() {
        }

        @Override
        public NavigableMap<K, V> forward() {
            return NavigableMapBase.this;
        }

        @Override
        public Iterator<Map.Entry<K, V>> entryIterator() {
            return NavigableMapBase.this.descendingEntryIterator();
        }
    }
}

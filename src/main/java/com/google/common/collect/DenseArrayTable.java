package com.google.common.collect;

import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.Immutable;

import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * A dense table over fixed row and column key spaces. Every slot of the rows × columns array
 * exists, and a null slot means the cell is absent.
 */
@Immutable(containerOf = {"R", "C", "V"})
@GwtCompatible
public final class DenseArrayTable<R, C, V> extends RegularImmutableTable<R, C, V> {
    public final V[][] values;
    public final ImmutableMap<R, Integer> rowToIndex;
    public final ImmutableMap<C, Integer> columnToIndex;
    // rowCounts[i] and columnCounts[j] count the stored cells in that row or column. They give the
    // sizes of the Row and Column views.
    public final int[] rowCounts;
    public final int[] columnCounts;
    // Entry i holds the array coordinates of cellList.get(i). This keeps input order for getCell,
    // getValue and serialization.
    public final int[] cellRows;
    public final int[] cellColumns;
    public final ImmutableMap<R, ImmutableMap<C, V>> rowMaps;
    public final ImmutableMap<C, ImmutableMap<R, V>> columnMaps;

    public final class Column extends ArrayMap<R, V> {
        public final int columnIndex;

        public Column(int columnIndex) {
            // The size is the number of stored cells in this column, not the size of the row
            // space.
            super(DenseArrayTable.this.columnCounts[columnIndex]);
            this.columnIndex = columnIndex;
        }

        @Override
        public ImmutableMap<R, Integer> keyToIndex() {
            return DenseArrayTable.this.rowToIndex;
        }

        @Override
        @NullableDecl
        public V valueAt(int index) {
            return DenseArrayTable.this.values[index][this.columnIndex];
        }

        @Override
        public boolean isPartialView() {
            return true;
        }
    }

    public abstract static class ArrayMap<K, V> extends ImmutableMap.IteratorBasedImmutableMap<K, V> {
        public final int size;

        public abstract ImmutableMap<K, Integer> keyToIndex();

        @NullableDecl
        public abstract V valueAt(int i);

        public ArrayMap(int size) {
            this.size = size;
        }

        @Override
        public UnmodifiableIterator<Map.Entry<K, V>> entryIterator() {
            return new AbstractIterator<Map.Entry<K, V>>() {
                // The index starts at -1 because it is incremented before each read. This size is
                // the whole key space, not the count of present entries.
                public int index = -1;
                public final int size = ArrayMap.this.keyToIndex().size();

                @Override
                public Map.Entry<K, V> computeNext() {
                    while (true) {
                        this.index++;
                        if (this.index >= this.size) {
                            return endOfData();
                        }
                        V value = ArrayMap.this.valueAt(this.index);
                        // Null slots are skipped. A row with values only at column indexes 0 and 2
                        // of 3 yields two entries.
                        if (value != null) {
                            // This recovers the key from its index. It relies on indexMap
                            // numbering keys in key-set iteration order.
                            return Maps.immutableEntry(ArrayMap.this.keyToIndex().keySet().asList().get(this.index), value);
                        }
                    }
                }
            };
        }

        @Override
        public int size() {
            return this.size;
        }

        @Override
        @NullableDecl
        public V get(@NullableDecl Object key) {
            Integer keyIndex = keyToIndex().get(key);
            // Both an unknown key and an empty slot give null.
            return keyIndex == null ? null : valueAt(keyIndex.intValue());
        }

        @Override
        public ImmutableSet<K> createKeySet() {
            // When every key has a value, the index map's key set can be reused as it is.
            // Otherwise a key set backed by this map is built, so keys of empty slots are left
            // out.
            return keyToIndex().size() == this.size ? keyToIndex().keySet() : new ImmutableKeySet<>(this);
        }
    }

    public final class ColumnMap extends ArrayMap<C, ImmutableMap<R, V>> {
        private ColumnMap() {
            // Every column key is present, even for a column with no cells. So valueAt never
            // returns null, and an empty column is an empty map.
            super(DenseArrayTable.this.columnCounts.length);
        }

        @Override
        public ImmutableMap<C, Integer> keyToIndex() {
            return DenseArrayTable.this.columnToIndex;
        }

        @Override
        public ImmutableMap<R, V> valueAt(int index) {
            return new Column(index);
        }

        @Override
        public boolean isPartialView() {
            return false;
        }
    }

    public final class Row extends ArrayMap<C, V> {
        public final int rowIndex;

        public Row(int rowIndex) {
            super(DenseArrayTable.this.rowCounts[rowIndex]);
            this.rowIndex = rowIndex;
        }

        @Override
        public ImmutableMap<C, Integer> keyToIndex() {
            return DenseArrayTable.this.columnToIndex;
        }

        @Override
        @NullableDecl
        public V valueAt(int index) {
            return DenseArrayTable.this.values[this.rowIndex][index];
        }

        @Override
        public boolean isPartialView() {
            return true;
        }
    }

    public final class RowMap extends ArrayMap<R, ImmutableMap<C, V>> {
        private RowMap() {
            super(DenseArrayTable.this.rowCounts.length);
        }

        @Override
        public ImmutableMap<R, Integer> keyToIndex() {
            return DenseArrayTable.this.rowToIndex;
        }

        @Override
        public ImmutableMap<C, V> valueAt(int index) {
            return new Row(index);
        }

        @Override
        public boolean isPartialView() {
            return false;
        }
    }

    @Override
    public ImmutableMap<C, Map<R, V>> columnMap() {
        // copyOf widens the value type to Map, since ImmutableMap is invariant in its value type.
        return ImmutableMap.copyOf(this.columnMaps);
    }

    @Override
    public ImmutableMap<R, Map<C, V>> rowMap() {
        return ImmutableMap.copyOf(this.rowMaps);
    }

    public DenseArrayTable(ImmutableList<Table.Cell<R, C, V>> cellList, ImmutableSet<R> rowSpace, ImmutableSet<C> columnSpace) {
        int rows = rowSpace.size();
        // The backing array is Object[][], cast unchecked to V[][]. This works only because
        // elements are read and written as V and the array is never exposed as V[].
        this.values = (V[][]) new Object[rows][columnSpace.size()];
        this.rowToIndex = Maps.indexMap(rowSpace);
        this.columnToIndex = Maps.indexMap(columnSpace);
        this.rowCounts = new int[this.rowToIndex.size()];
        this.columnCounts = new int[this.columnToIndex.size()];
        int[] cellRowIndices = new int[cellList.size()];
        int[] cellColumnIndices = new int[cellList.size()];
        for (int i = 0; i < cellList.size(); i++) {
            Table.Cell<R, C, V> cell = cellList.get(i);
            R rowKey = cell.getRowKey();
            C columnKey = cell.getColumnKey();
            // Every cell's keys must belong to rowSpace and columnSpace. Otherwise the lookup
            // yields null and unboxing throws NullPointerException.
            int rowIndex = this.rowToIndex.get(rowKey);
            int columnIndex = this.columnToIndex.get(columnKey);
            // This must run before the store below so it sees the value already in the slot.
            checkNoDuplicate(rowKey, columnKey, this.values[rowIndex][columnIndex], cell.getValue());
            this.values[rowIndex][columnIndex] = cell.getValue();
            this.rowCounts[rowIndex]++;
            this.columnCounts[columnIndex]++;
            // Coordinates are recorded in cellList order, so getCell(i) returns the i-th input
            // cell.
            cellRowIndices[i] = rowIndex;
            cellColumnIndices[i] = columnIndex;
        }
        this.cellRows = cellRowIndices;
        this.cellColumns = cellColumnIndices;
        this.rowMaps = new RowMap();
        this.columnMaps = new ColumnMap();
    }

    @Override
    public Table.Cell<R, C, V> getCell(int index) {
        int rowIndex = this.cellRows[index];
        int columnIndex = this.cellColumns[index];
        return ImmutableTable.cellOf(rowKeySet().asList().get(rowIndex), columnKeySet().asList().get(columnIndex), this.values[rowIndex][columnIndex]);
    }

    @Override
    public V getValue(int index) {
        return this.values[this.cellRows[index]][this.cellColumns[index]];
    }

    @Override
    public Object writeReplace() {
        return ImmutableTable.SerializedForm.create(this, this.cellRows, this.cellColumns);
    }

    @Override
    public V get(@NullableDecl Object rowKey, @NullableDecl Object columnKey) {
        Integer rowIndex = this.rowToIndex.get(rowKey);
        Integer columnIndex = this.columnToIndex.get(columnKey);
        // Keys outside the spaces, including null, give null instead of throwing.
        return (rowIndex == null || columnIndex == null) ? null : this.values[rowIndex.intValue()][columnIndex.intValue()];
    }

    @Override
    public int size() {
        // This counts input cells, not array slots. Two rows by three columns holding four cells
        // give 4.
        return this.cellRows.length;
    }
}

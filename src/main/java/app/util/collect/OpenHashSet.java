/*
 * Hash set of non-null objects that uses open addressing with linear probing in one power-of-two
 * array. add and remove hash the element, mask the result to a slot and step one slot at a time,
 * wrapping around, until they find a match or an empty slot. Null marks an empty slot, so a null
 * element would throw on hashCode. Removal shifts later chain entries back instead of leaving
 * markers, and the table doubles once size reaches the load threshold.
 */
package app.util.collect;

public final class OpenHashSet<T> {
    T[] table;
    int size;
    int mask;
    int threshold;
    final float loadFactor;

    public OpenHashSet() {
        this(16, 0.75f);
    }

    public OpenHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;

        // The mask works as a modulo only if the table length is a power of two. With the
        // defaults, a 16-slot table gives mask 15 and threshold 12.
        int tableSize = HashCapacity.nextPowerOfTwo(capacity);
        mask = tableSize - 1;
        threshold = (int)(tableSize * loadFactor);

        table = (T[])new Object[tableSize];
    }

    public boolean add(T obj) {
        final T[] table = this.table;
        final int m = mask;

        int idx = hash(obj.hashCode()) & m;
        T v = table[idx];

        if (v != null) {
            if (v.equals(obj)) {
                return false;
            }
            // Probes step forward and wrap through the mask. The loop ends only at a matching
            // element or an empty slot, and the empty slot it stops at is where the new element
            // goes.
            for (;;) {
                idx = (idx + 1) & m;
                v = table[idx];

                if (v == null) {
                    break;
                }

                if (v.equals(obj)) {
                    return false;
                }
            }
        }

        table[idx] = obj;
        // The size check comes after the insert, so with the default setup the 12th add doubles
        // the table from 16 to 32 slots.
        if (++size >= threshold) {
            resize();
        }
        return true;
    }

    public boolean remove(T obj) {
        final T[] table = this.table;
        final int m = mask;

        int idx = hash(obj.hashCode()) & m;
        T v = table[idx];

        if (v == null) {
            return false;
        } else if (v.equals(obj)) {
            return removeAt(idx, table, m);
        } else {
            for (;;) {
                idx = (idx + 1) & m;
                v = table[idx];

                if (v == null) {
                    break;
                }
                if (v.equals(obj)) {
                    return removeAt(idx, table, m);
                }
            }
        }
        return false;
    }

    // Backward-shift deletion keeps the linear probe chains intact.
    boolean removeAt(int last, T[] table, int m) {
        size--;

        for (;;) {
            for (int pos = (last + 1) & m;; pos = (pos + 1) & m) {
                T v = table[pos];

                if (v == null) {
                    table[last] = null;
                    return true;
                }

                int idx = hash(v.hashCode()) & m;
                // The entry at pos may move into the gap at last only if its home slot idx is not
                // cyclically inside (last, pos]. Otherwise moving it would put it before its home
                // and a later lookup would miss it. The two branches handle a probe run that wraps
                // past the end.
                if (last <= pos ? (last >= idx || idx > pos) : (last >= idx && idx > pos)) {
                    table[last] = v;
                    last = pos;
                    break;
                }
            }
        }
    }

    void resize() {
        final T[] table = this.table;

        int i = table.length;
        int n = i << 1;
        int m = n - 1;

        T[] newTable = (T[])new Object[n];

        int remaining = size;
        // Walks the old array downward from its end and skips empty slots. It counts down size
        // entries, so it stops as soon as every element has been placed.
        while (remaining-- != 0) {
            do {
                i--;
            } while (table[i] == null);

            int idx = hash(table[i].hashCode()) & m;
            if (newTable[idx] != null) {
                do {
                    idx = (idx + 1) & m;
                } while (newTable[idx] != null);
            }
            newTable[idx] = table[i];
        }

        mask = m;
        threshold = (int)(n * loadFactor);
        this.table = newTable;
    }


    static int hash(int i) {
        // Multiplies by a fixed odd constant, then XORs the high 16 bits into the low ones.
        // Masking keeps only the low bits, so this lets the high bits of hashCode affect the
        // chosen slot.
        return (i *= 0x9e3779b9) ^ (i >>> 16);
    }

    /**
     * Returns the live backing array, not a copy, and null slots in it are empty.
     */
    public Object[] getTable() {
        return table;
    }
}

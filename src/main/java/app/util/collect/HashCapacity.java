package app.util.collect;

/**
 * Table sizes for the open-addressing collections.
 */
public final class HashCapacity {

    private HashCapacity() {
    }

    /**
     * Smallest power of two that is at least value (1 for value <= 1).
     */
    public static int nextPowerOfTwo(int value) {
        return value <= 1 ? 1 : 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}

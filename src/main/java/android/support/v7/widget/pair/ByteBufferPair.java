/*
 * Immutable holder of two values of any types, made only through of. The fields are final, but the
 * objects they point to may still change.
 */
package android.support.v7.widget.pair;

/**
 * Two values returned together.
 */
public final class ByteBufferPair<A, B> {

    public final A first;
    public final B second;

    private ByteBufferPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> ByteBufferPair<A, B> of(A first, B second) {
        return new ByteBufferPair<>(first, second);
    }
}

/*
 * Four distinct zero-length long arrays shared as constants, so their contents cannot change.
 */
package unnamed;

public final class EmptyLongArrays {
	public static final long[] emptyLongsA = {};
	public static final long[] emptyLongsB = {};
	public static final long[] emptyLongsC = {};
	public static final long[] emptyLongsD = {};
}

// Stand-in for the maker's commons library (tw.com.branenor.commons): rethrows a checked exception unchecked.
package tw.com.branenor.commons.function;

public final class Unchecked {

	private Unchecked() {
	}

	/**
	 * Throws the given throwable as it is, without declaring it; the return type lets callers write
	 * {@code throw Unchecked.rethrow(e)}.
	 */
	public static RuntimeException rethrow(Throwable throwable) {
		return Unchecked.<RuntimeException>sneaky(throwable);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneaky(Throwable throwable) throws T {
		throw (T) throwable;
	}
}

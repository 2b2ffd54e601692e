// Stand-in for the Mono for Android runtime, the host that loads the mono.* peers. Activating creates a peer's managed object, which only the real runtime can: here the
// call is only taken.
package mono.android;

public final class TypeManager {

	public static void Activate(final String managedType, final String signature, final Object peer,
			final Object[] arguments) {
	}
}

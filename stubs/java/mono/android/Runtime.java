// Stand-in for the Mono for Android runtime, the host that loads the mono.* peers. Registering binds a peer's native methods to managed code, which only the real runtime
// holds: here the call is only taken.
package mono.android;

public final class Runtime {

	public static void register(final String managedType, final Class<?> peer, final String methods) {
	}
}

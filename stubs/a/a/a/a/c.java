package a.a.a.a;

/**
 * Stand-in for an outside object pool library that no registry here serves: a small working
 * replacement with only the members the engine calls.
 */
public abstract class c {
	/** Takes an instance from the pool. */
	public abstract Object a();

	/** Gives an instance back to the pool. */
	public abstract void a(Object instance);
}

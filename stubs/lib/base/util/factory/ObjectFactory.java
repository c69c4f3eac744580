package lib.base.util.factory;

/**
 * Stand-in for an outside object pool library that no registry here serves: makes the instances
 * a pool hands out.
 */
public abstract class ObjectFactory {
	public abstract Object createInstance() throws Exception;
}

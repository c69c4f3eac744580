package a.a.a.a.a;

import a.a.a.a.c;

import java.util.ArrayDeque;

import lib.base.util.factory.ObjectFactory;

/**
 * Stand-in for an outside object pool library that no registry here serves: a pool that reuses
 * returned instances and creates new ones through its factory when it has none.
 */
public class a_2 extends c {
	private final ArrayDeque<Object> free = new ArrayDeque<Object>();
	private final ObjectFactory factory;

	public a_2(ObjectFactory factory) {
		this.factory = factory;
	}

	@Override
	public Object a() {
		if (!free.isEmpty()) {
			return free.pop();
		}
		try {
			return factory.createInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void a(Object instance) {
		free.push(instance);
	}
}

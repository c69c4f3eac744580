/*
 * Keeps one c per Sprite class: getFactory builds it on first request by wrapping an
 * InstanceFactory for that class in a_2, then returns the same object for later requests.
 */
package com.teltedex.eggine;

import a.a.a.a.c;

import com.teltedex.eggine.factory.InstanceFactory;

import java.util.HashMap;

public final class SpriteFactory {
	private static HashMap<Class<? extends Sprite>,c> factories = new HashMap<Class<? extends Sprite>,c>();
	
	public static c getFactory(Class<? extends Sprite> clazz) {
		c factory = factories.get(clazz);
		if(factory == null) {
			 factory = new a.a.a.a.a.a_2(new InstanceFactory(clazz));
			 factories.put(clazz, factory);
		}
		return factory;
	}

}

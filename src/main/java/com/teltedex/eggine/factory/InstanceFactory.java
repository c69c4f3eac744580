/*
 * Builds sprites of the class passed to the constructor through its no-argument constructor via
 * newInstance, giving a new object on each createInstance call and throwing reflection failures to
 * the caller.
 */
package com.teltedex.eggine.factory;

import com.teltedex.eggine.Sprite;

import lib.base.util.factory.ObjectFactory;

/**
 * Creates new instances of the class provided.
 */

public final class InstanceFactory extends ObjectFactory {
    private Class<? extends Sprite> spriteClass;
    public InstanceFactory(Class<? extends Sprite> spriteClass) {
        this.spriteClass = spriteClass;
    }
 
    @Override
    public final Object createInstance() throws IllegalAccessException, InstantiationException {
        return spriteClass.newInstance();
    }
}

package com.pelmeria.android.ifxcore;

/**
 * This interface is very similar to the Java Cloneable interface, but it declares a public clone() method.
 *
 */
public interface IFXCloneable extends Cloneable {
    
    /**
     * Clones an object. This method is very similar to the Java <tt>Object.clone()</tt> method.
     * @return the cloned object
     * @throws CloneNotSupportedException when the object does not support cloning
     */
    Object clone() throws CloneNotSupportedException;
    
}

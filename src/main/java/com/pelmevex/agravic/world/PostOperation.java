package com.pelmevex.agravic.world;

/**
 * A base class for post operations.
 * Contains an abstract exec method needed to be implemented by deriving classes. 
 */
public abstract class PostOperation {	
	/**
	 * Performs one deferred change; implementations decide what it does.
	 */
	public abstract void exec();
}

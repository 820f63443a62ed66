/*
 * Runnable that carries one untyped argument, set before posting and cast inside run().
 */
package com.teldatec.dessertdash;

abstract class CldRunnable implements Runnable {
	Object mParam;
	public void setParam(Object param) {
		mParam = param;
	}
}

/*
 * A single callback that tells an implementer to switch a loading state on or off.
 */
package com.zensavel.mobile.fragments;

public interface LoadingListener {
	
	public void setLoading(boolean flag);

}

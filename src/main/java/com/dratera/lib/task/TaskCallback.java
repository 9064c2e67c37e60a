/*
 * Base class that a task's caller extends; T and F type the success and failure arguments.
 */
package com.dratera.lib.task;

/**
 * Result callbacks of a task, delivered on the main thread: onSuccess or onFailure first, then
 * onFinish in both cases. P is the progress type.
 */
public abstract class TaskCallback<T, F, P> {

	public abstract void onSuccess(T result);

	public abstract void onFailure(F failure);

	/**
	 * Empty by default, so overriding it is optional.
	 */
	public void onFinish() {
	}
}

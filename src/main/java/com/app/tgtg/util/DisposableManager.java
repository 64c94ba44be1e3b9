/*
 * Holds RxJava disposables in a CompositeDisposable created on first use and again after
 * dispose(), so a disposable added after dispose() goes into a live container rather than being
 * disposed right away.
 */
package com.app.tgtg.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager
{
	private CompositeDisposable disposables;

	public void add(Disposable disposable)
	{
		getComposite().add(disposable);
	}

	public void dispose()
	{
		getComposite().dispose();
	}

	private CompositeDisposable getComposite()
	{
		if (disposables == null || disposables.isDisposed())
		{
			disposables = new CompositeDisposable();
		}
		return disposables;
	}
}

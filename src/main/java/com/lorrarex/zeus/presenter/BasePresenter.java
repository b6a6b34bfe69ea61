/*
 * Keeps one view reference of type T; getView returns null before attachView and after detachView,
 * so subclasses check it before use.
 */
package com.lorrarex.zeus.presenter;

public abstract class BasePresenter<T> {
	private T view;

	public void attachView(T view) {
		this.view = view;
	}

	public void detachView() {
		this.view = null;
	}

	public T getView() {
		return view;
	}

	public static class MvpViewViewNotAttachedException extends RuntimeException {
		public MvpViewViewNotAttachedException() {
			super("Please call Presenter.attachView(MvpView) before" +
					" requesting data to the Presenter");
		}
	}
}

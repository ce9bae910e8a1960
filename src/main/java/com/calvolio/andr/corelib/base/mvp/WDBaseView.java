package com.calvolio.andr.corelib.base.mvp;

/**
 * Base of the MVP views; T is the view's presenter type.
 */
public interface WDBaseView<T> {

    void setPresenter(T presenter);
}

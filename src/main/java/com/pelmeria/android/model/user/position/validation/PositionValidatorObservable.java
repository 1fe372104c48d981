/*
 * Adapts the generic Observable to ValidationObserver by acting as its own notifier. Each
 * broadcast casts the message to PositionValidity and passes it on.
 */
package com.pelmeria.android.model.user.position.validation;

import com.pelmeria.android.ifxcore.model.Observable;

public class PositionValidatorObservable extends Observable<ValidationObserver> implements Observable.Notifier<ValidationObserver>
{
    public PositionValidatorObservable()
    {
        setNotifier(this);
    }


    @Override
    public void notifyObserver(ValidationObserver observer, int what, Object message)
    {
        PositionValidity validity = (PositionValidity)message;
        observer.onValidationChanged(validity);
    }


    public void notifyObservers(PositionValidity validity)
    {
        // The event code is always 0 and notifyObserver ignores it.
        notifyObservers(0, validity);
    }
}

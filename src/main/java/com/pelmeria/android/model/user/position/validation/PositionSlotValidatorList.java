/*
 * Combines one PositionSlotValidator per slot into a single validity. Any INVALID slot makes the
 * result INVALID; otherwise any INCOMPLETE slot makes it INCOMPLETE; otherwise it is VALID.
 * Nothing is published until every slot validator has reported, and observers hear only of
 * changes.
 */
package com.pelmeria.android.model.user.position.validation;

import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;

import java.util.ArrayList;
import java.util.List;

public class PositionSlotValidatorList implements PositionValidator, ValidationObserver
{
    private PositionValidatorObservable _observable = new PositionValidatorObservable();
    /**
     * Null until setPositionSlots runs; onValidationChanged iterates it, and only the validators
     * in it call that method.
     */
    private List<PositionSlotValidator> _slotValidators;
    private PositionValidity _validity;


    public PositionSlotValidatorList()
    {

    }


    /**
     * Builds validators on the first call only. With an empty slot list, no validator ever
     * reports, so the validity stays null.
     */
    public void setPositionSlots(List<ConfigArticlePositionSlot> slots)
    {
        if (_slotValidators == null)
        {
            List<PositionSlotValidator> slotValidators = new ArrayList<>();
            for (ConfigArticlePositionSlot slot : slots)
            {
                PositionSlotValidator validator = new PositionSlotValidator(slot);
                slotValidators.add(validator);
            }

            // Assigned before any validator subscribes, because a replayed callback during
            // subscription rescans this list.
            _slotValidators = slotValidators;
            for (PositionSlotValidator validator : _slotValidators)
            {
                validator.addObserver(this, true);
            }
        }
    }



    // combines the slot validities once every slot has reported one
    @Override
    synchronized
    public void onValidationChanged(PositionValidity newValidity)
    {
        // The argument is ignored and every slot is rescanned. For example, VALID, INCOMPLETE and
        // INVALID give INVALID; VALID and INCOMPLETE give INCOMPLETE; VALID and an unreported slot
        // publish nothing.
        boolean complete = true;
        boolean hasInvalid = false;
        boolean hasIncomplete = false;

        for (PositionSlotValidator validator : _slotValidators)
        {
            PositionValidity validity = validator.getValidity();
            if (validity == null)
            {
                complete = false;
                break;
            }
            else
            {
                // VALID needs no flag, because it is the fallback.
                switch (validity)
                {
                    case INCOMPLETE: hasIncomplete = true; break;
                    case INVALID: hasInvalid = true; break;
                }
            }
        }

        if (complete)
        {
            if (hasInvalid)
            {
                setValidity(PositionValidity.INVALID);
            }
            else if (hasIncomplete)
            {
                setValidity(PositionValidity.INCOMPLETE);
            }
            else
            {
                setValidity(PositionValidity.VALID);
            }
        }
    }


    private void setValidity(PositionValidity validity)
    {
        // An unchanged combined value is not sent again.
        if (validity != _validity)
        {
            _validity = validity;
            _observable.notifyObservers(validity);
        }
    }


    @Override
    public PositionValidity getValidity()
    {
        return _validity;
    }


    @Override
    public void addObserver(ValidationObserver observer, boolean notifyNow)
    {
        _observable.addObserver(observer);
        if (notifyNow && _validity != null)
            observer.onValidationChanged(_validity);
    }


    @Override
    public void removeObserver(ValidationObserver observer)
    {
        _observable.removeObserver(observer);
    }



}

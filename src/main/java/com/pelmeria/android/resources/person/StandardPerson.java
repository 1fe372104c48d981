/*
 * A concrete Person with no fields of its own. PersonFactory.buildPerson returns it for an XML
 * person that is neither natural nor juristic, and its getType gives STANDARD_PERSON.
 */
package com.pelmeria.android.resources.person;

/**
 * Repraesentationsklasse einer unbestimmten Person.
 */
public class StandardPerson extends Person {

    private static final long serialVersionUID = 20120518L;

    public StandardPerson() { }

    @Override
    public int getType() {
        return Person.STANDARD_PERSON;
    }

}

/*
 * Converts between this package's Person hierarchy and the XML Person types, in both directions.
 * Each of buildPerson and buildSoapPerson checks the runtime subtype and calls the matching
 * per-subtype builder. That builder fills only the subtype's own fields, and the caller then sets
 * name, phone, e-mail and fax. A person that is neither natural nor juristic becomes a
 * StandardPerson or a base XML Person. The factory keeps no state.
 */
package com.pelmeria.android.resources.person;

import com.pelmeria.android.resources.time.DateTime;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Fabrik zum Bauen der Personenobjekte.
 */
public class PersonFactory {

    /**
     * soapPerson must not be null: instanceof is false for null, so a null value would take the
     * StandardPerson branch and then throw NullPointerException at getName.
     */
    public Person buildPerson(com.pelmeria.xml.types.Person soapPerson) {
        Person person;
        if (soapPerson instanceof com.pelmeria.xml.types.NaturalPerson) {
            person = buildNaturalPerson((com.pelmeria.xml.types.NaturalPerson) soapPerson);
        } else if (soapPerson instanceof com.pelmeria.xml.types.JuristicPerson) {
            person = buildJuristicPerson((com.pelmeria.xml.types.JuristicPerson) soapPerson);
        } else {
            person = new StandardPerson();
        }
        // The shared fields are set after the branch, so they are filled whichever subtype was
        // built. The per-subtype builders called directly leave these fields unset.
        person.setName(soapPerson.getName());
        person.setPhone(soapPerson.getPhone());
        person.setEMail(soapPerson.getEMail());
        person.setFax(soapPerson.getFax());
        return person;
    }
    
    public com.pelmeria.xml.types.Person buildSoapPerson(Person person) {
        com.pelmeria.xml.types.Person soapPerson;
        // The NaturalPerson test runs first, then JuristicPerson. A StandardPerson falls through
        // to a base XML Person, which buildPerson maps back to StandardPerson.
        if (person instanceof NaturalPerson) {
            soapPerson = buildSoapNaturalPerson((NaturalPerson) person);
        } else if (person instanceof JuristicPerson) {
            soapPerson = buildSoapJuristicPerson((JuristicPerson) person);
        } else {
            soapPerson = new com.pelmeria.xml.types.Person();
        }
        soapPerson.setName(person.getName());
        soapPerson.setPhone(person.getPhone());
        soapPerson.setEMail(person.getEMail());
        soapPerson.setFax(person.getFax());
        return soapPerson;
    }

    public NaturalPerson buildNaturalPerson(com.pelmeria.xml.types.NaturalPerson soapPerson) {
        NaturalPerson person = new NaturalPerson();
        person.setPrefix(soapPerson.getPrefix() != null ? soapPerson.getPrefix() : null);
        // The XML "prename" property becomes the first name.
        person.setFirstName(soapPerson.getPrename());
        person.setMobilePhone(soapPerson.getMobilePhone());
        // A missing date leaves the date of birth null; otherwise DateTime.of converts the
        // calendar.
        XMLGregorianCalendar dateOfBirth = soapPerson.getDateOfBirth();
        if (dateOfBirth != null) {
            DateTime dateTime = DateTime.of(dateOfBirth);
            person.setDateOfBirth(dateTime);            
        }
        return person;
    }
    
    public com.pelmeria.xml.types.NaturalPerson buildSoapNaturalPerson(NaturalPerson person) {
        com.pelmeria.xml.types.NaturalPerson soapPerson = new com.pelmeria.xml.types.NaturalPerson();
        // The prefix is set only when non-null, so a null prefix leaves the new XML object's
        // prefix as the XML type initialises it.
        if (person.getPrefix() != null) {
            soapPerson.setPrefix(person.getPrefix());
        }
        soapPerson.setPrename(person.getFirstName());
        soapPerson.setMobilePhone(person.getMobilePhone());
        
        DateTime dateOfBirth = person.getDateOfBirth();
        // The date is converted only when present, mirroring the check in buildNaturalPerson.
        if (dateOfBirth != null) {
            XMLGregorianCalendar calendar = dateOfBirth.toXMLGregorianCalendar();
            soapPerson.setDateOfBirth(calendar);            
        }
        return soapPerson;
    }
    
    /**
     * Fills only the three juristic fields; buildPerson adds the shared fields afterwards.
     */
    public JuristicPerson buildJuristicPerson(com.pelmeria.xml.types.JuristicPerson soapPerson) {
        JuristicPerson person = new JuristicPerson();
        person.setVatNumber(soapPerson.getVatNumber());
        person.setCompanyNameAttribute(soapPerson.getCompanyNameAttribute());
        person.setDepartment(soapPerson.getDepartment());
        return person;
    }
    
    public com.pelmeria.xml.types.JuristicPerson buildSoapJuristicPerson(JuristicPerson person) {
        com.pelmeria.xml.types.JuristicPerson soapPerson = new com.pelmeria.xml.types.JuristicPerson();
        // The VAT number, company name attribute and department are copied as they are, including
        // nulls.
        soapPerson.setVatNumber(person.getVatNumber());
        soapPerson.setCompanyNameAttribute(person.getCompanyNameAttribute());
        soapPerson.setDepartment(person.getDepartment());
        return soapPerson;
    }
}

package com.pelmeria.android.resources.time;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A light weight date and time object, which comes with a time zone offset in minutes.
 */
public class DateTime implements Comparable<DateTime> {

    @SerializableField(position=0, type=10)
    private long _timestampMillis;

    @SerializableField(position=1, type=3)
    private short _timeZoneOffsetMin;

    /**
     * Built once from the timestamp and offset, then reused; calendars are mutable, so changes by
     * a caller show in later calls.
     */
    private GregorianCalendar _calendar; // lazy initialized calendar

    /**
     * Reserved for the deserializer.
     */
    public DateTime() {
    }

    public DateTime(long timestampMillis, short timeZoneOffsetMin){
        _timestampMillis = timestampMillis;
        _timeZoneOffsetMin = timeZoneOffsetMin;
    }

    /**
     * Milliseconds since Jan 01, 1970 GMT without any time zone correction.
     *
     * @return timestamp milliseconds
     */
    public long getTimestampMillis() {
        return _timestampMillis;
    }

    /**
     * Time zone offset from GMT in minutes.
     * @return timezone offset minutes
     */
    public short getTimeZoneOffsetM() {
        return _timeZoneOffsetMin;
    }

    public Date toDate() {
        // Date holds only the instant, so the offset is lost here.
        return toCalendar().getTime();
    }

    /**
     * Returns the cached instance, not a copy.
     */
    public GregorianCalendar toCalendar() {
        if (_calendar == null) {
            // The zone must be set before the time, so the calendar's fields are computed in the
            // stored offset rather than the default zone.
            GregorianCalendar calendar = new GregorianCalendar();
            short timeZoneOffsetM = getTimeZoneOffsetM();
            TimeZone selectedZone = getTimeZone(timeZoneOffsetM);
            calendar.setTimeZone(selectedZone);
            calendar.setTimeInMillis(getTimestampMillis());
            _calendar = calendar;
        }
        return _calendar;
    }

    public XMLGregorianCalendar toXMLGregorianCalendar() {
        return DatatypeFactoryImpl.newXMLGregorianCalendar(toCalendar());
    }

    /**
     * A time zone that reflects the time zone offset.
     * @return a time zone with the offset of this object
     */
    public TimeZone getTimeZone() {
        return getTimeZone(getTimeZoneOffsetM());
    }
    

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getTimestampMillis());
        short timeZoneOffsetM = getTimeZoneOffsetM();
        if (timeZoneOffsetM < 0) {
            // Negative values already carry their own sign; an offset of 0 prints the timestamp
            // alone.
            sb.append(timeZoneOffsetM); // prints the negative min sign
            sb.append("min");
        } else if (timeZoneOffsetM > 0) {
            sb.append("+");
            sb.append(timeZoneOffsetM);
            sb.append("min");
        }
        return sb.toString();
    }

    @Override
    public int compareTo(DateTime another) {
        int result = 0;
        long millis = getTimestampMillis();
        long anotherMillis = another.getTimestampMillis();
        if (millis < anotherMillis) {
            result = -1;
        } else if (millis > anotherMillis) {
            result = 1;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret;
        if (this == o) {
            ret = true;
        } else if (o == null || getClass() != o.getClass()) {
            ret = false;
        } else {
            DateTime dateTime = (DateTime) o;
            // Unlike compareTo, equality also needs the same offset, so one instant in two zones
            // is not equal.
            if (_timestampMillis != dateTime._timestampMillis) ret = false;
            else if (_timeZoneOffsetMin != dateTime._timeZoneOffsetMin) ret = false;
            else ret = true;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit timestamp into 32 bits by XOR of its halves, the same way Long.hashCode
        // does.
        int result = (int) (_timestampMillis ^ (_timestampMillis >>> 32));
        result = 31 * result + _timeZoneOffsetMin;
        return result;
    }


// ---------------------------
    // static methods
// ---------------------------

    /**
     * DateTime with current system time and current time zone offset.
     *
     * @return a new date time object with current system time
     */
    public static DateTime now() {
        long milliseconds = System.currentTimeMillis();
        return of(milliseconds);
    }

    /**
     * DateTime for a given date and the current time zone offset.
     * @param date java.util Date
     * @return with date's time and current time zone offset
     */
    public static DateTime of(Date date) {
        // The offset comes from the default zone at that instant, not from the Date.
        return of(date.getTime());
    }

    public static DateTime of(XMLGregorianCalendar xmlGregorianCalendar) {
        // Keeps the zone that the XML calendar carries.
        return of(xmlGregorianCalendar.toGregorianCalendar());
    }

    /**
     * DateTime for a given calendar and its time zone offset.
     *
     * @param calendar
     * @return a DateTime with calendar's time and time zone offset.
     */
    public static DateTime of(Calendar calendar) {
        return of(calendar.getTimeInMillis(), calendar.getTimeZone());
    }

    /**
     * DateTime with a timestamp and current time zone offset.
     *
     * @param millis timestamp in ms from Jan 01st, 1970 GMT
     * @return a DateTime with the given timestamp and current time zone offset.
     */
    public static DateTime of(long millis) {
        TimeZone timeZone = TimeZone.getDefault();
        return of(millis, timeZone);
    }

    /** DateTime with a timestamp and the offset of the given time zone at that time.
     *
     * @param millis timestamp
     * @param timeZone a given time zone
     * @return a DateTime with given time zone and pertaining time zone offset.
     */
    public static DateTime of(long millis, TimeZone timeZone) {
        // Offset at that instant including daylight saving, e.g. +3600000 ms becomes 60 minutes.
        long offsetMs = timeZone.getOffset(millis);
        // Truncates toward zero; offsets are whole minutes in practice.
        short offsetMinutes = (short)TimeUnit.MILLISECONDS.toMinutes(offsetMs);
        return new DateTime(millis, offsetMinutes);
    }

    /**
     * Finds the "Etc/..." time zone for the given offset.
     *
     * @param offsetMinutes offset of wanted time zone from GMT time zone in minutes
     * @return a TimeZone with the found id
     */
    private static TimeZone getTimeZone(short offsetMinutes) {

        // For example 90 minutes gives 5400000 ms.
        int offsetMS = (int)TimeUnit.MINUTES.toMillis(offsetMinutes);
        // Matches on the raw offset alone, so the chosen zone may apply daylight saving that the
        // stored offset does not reflect.
        String[] timezoneIds = TimeZone.getAvailableIDs(offsetMS); // there may be several timezones for the same offset
        String foundId = null;
        for (String timezoneId : timezoneIds) {
            // Etc ids use inverted signs, e.g. Etc/GMT-1 is one hour ahead, but the lookup already
            // matched on the offset, so the sign is correct.
            if (timezoneId.startsWith("Etc")) { // we prefer the frequently used "Etc/GMT+1" over "America/<city>"
                foundId = timezoneId;
                break;
            }
        }

        if (foundId == null && timezoneIds.length > 0) { // otherwise just take any
            foundId = timezoneIds[0];
        }

        if (foundId == null) {
            // For -90 minutes hh is 1 and mm is 30, giving GMT-01:30.
            int hh = Math.abs(offsetMinutes / 60);
            int mm = Math.abs(offsetMinutes % 60);
            foundId = String.format("GMT%s%02d:%02d", offsetMinutes >= 0 ? "+" : "-", hh, mm);
        }

        // Unknown ids make this return GMT, and the formatted custom id is accepted.
        return TimeZone.getTimeZone(foundId);
    }
}

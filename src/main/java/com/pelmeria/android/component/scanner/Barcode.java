package com.pelmeria.android.component.scanner;

/**
 * Object which contains the content and the type of the barcode.
 */
public class Barcode
{
    /**
     * Symbology codes kept in _type; getSymbology maps each one to its name.
     */
    public static final int OTHER = 0;
    public static final int EAN8 = 1;
    public static final int EAN13 = 2;
    public static final int CODE128 = 3;
    public static final int CODE39 = 4;
    public static final int QR = 5;
    public static final int CODABAR = 6;

    /**
     * The content of the barcode on string representation.
     */
    private String _value;

    /**
     * Barcode Symbology { OTHER, EAN8, EAN13, CODE128, CODE39, QR, CODABAR }
     */
    private int _type;

    /**
     * Creates a new instance of {@link Barcode}.
     *
     * @param value the content of the barcode on string representation.
     * @param type  barcode symbology
     */
    public Barcode(String value, int type)
    {
        _value = value;
        _type = type;
    }

    /**
     * Returns the content of the barcode on string representation.
     *
     * @return the content of the barcode on string representation.
     */
    public String getValue()
    {
        return _value;
    }

    public void setValue(final String value)
    {
        _value = value;
    }

    /**
     * Returns the barcode type.
     *
     * @return the barcode type.
     */
    public int getType()
    {
        return _type;
    }

    /**
     * Checks whether the content of the barcode represents a URL.
     *
     * @return <code>true</code>, if the content of the barcode represents a URL.
     */
    public boolean isUrl()
    {
        return _value.startsWith("http://") ||
                _value.startsWith("https://") ||
                _value.startsWith("market://") ||
                _value.startsWith("mailto:");
    }

    /**
     * Get the Symbology of the Barcode.
     *
     * @return BarCodeSymology
     */
    public String getSymbology()
    {
        String retVal = null;
        // A type code outside 0..6 gives null, and toString then prints "type=null".
        switch (_type)
        {
            case OTHER:
                retVal = "OTHER";
                break;
            case EAN8:
                retVal = "EAN8";
                break;
            case EAN13:
                retVal = "EAN13";
                break;
            case CODE128:
                retVal = "CODE128";
                break;
            case CODE39:
                retVal = "CODE39";
                break;
            case QR:
                retVal = "QR";
                break;
            case CODABAR:
                retVal = "CODABAR";
                break;
        }
        return retVal;
    }

    /**
     * Checks whether the content of the barcode represents a VCARD entry.
     *
     * @return <code>true</code>, if the content of the barcode represents a VCARD entry.
     */
    public boolean isVCard()
    {
        // Case-sensitive prefix match, so a value starting with "begin:vcard" does not match.
        return _value.startsWith("BEGIN:VCARD");
    }

    @Override
    public String toString()
    {
        return "Barcode{" +
               "value='" + _value + '\'' +
               ", type=" + getSymbology() +
               '}';
    }
}

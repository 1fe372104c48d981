package com.pelmeria.android.component.scanner;

/**
 * Enumeration of the types of scanners that can be used in the app.
 */
public enum ScannerType
{
    ANDROID_VISION("Android Vision"),
    SCANDIT("Scandit"),
    ZXING("ZXing");

    /**
     * Strings used as keys for storing the chosen scanner.
     */
    public static final String PACKAGE_NAME   = "com.pelmeria";
    public static final String CHOSEN_SCANNER = "com.pelmeria.scanner";

    private String _label;

    /**
     * Creates a new instance of {@link ScannerType}.
     *
     * @param label label
     */
    ScannerType(String label)
    {
        _label = label;
    }

    /**
     * Returns the label of this scanner.
     *
     * @return the label of this scanner.
     */
    public String getLabel()
    {
        return _label;
    }

    /**
     * Returns the enum instance from the given name if found, otherwise given defaultVal.
     *
     * @param name       Name
     * @param defaultVal Default value
     * @return {@link ScannerType}
     */
    public static ScannerType get(final String name, final ScannerType defaultVal)
    {
        ScannerType retValue = null;
        for (ScannerType scannerType : ScannerType.values())
        {
            // Compares with the constant name, such as "ZXING", not with its label, and is
            // case-sensitive.
            if (scannerType.name().equals(name))
            {
                retValue = scannerType;
                break;
            }
        }
        if (retValue == null)
        {
            // Returns defaultVal when the name is null or unknown, and that may itself be null.
            retValue = defaultVal;
        }
        return retValue;
    }
}

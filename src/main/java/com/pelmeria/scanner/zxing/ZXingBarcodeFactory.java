/*
 * Builds the app's Barcode from a decoded value and its ZXing format by translating the format
 * into an integer type code.
 */
package com.pelmeria.scanner.zxing;

import com.google.zxing.BarcodeFormat;
import com.pelmeria.android.component.scanner.Barcode;

public class ZXingBarcodeFactory {

  public static Barcode build( String value, BarcodeFormat zxingType ) {
    return new Barcode(value, ifxType( zxingType) );
  }

  private static int ifxType( BarcodeFormat zxingType ) {
    // Formats not listed below keep code 0.
    int ifxType = 0;
    switch (zxingType) {
      case EAN_8:
        ifxType = 1;
        break;
      case EAN_13:
        ifxType = 2;
        break;
      case CODE_128:
        ifxType = 3;
        break;
      case CODE_39:
        ifxType = 4;
        break;
      case QR_CODE:
        ifxType = 5;
        break;
      case CODABAR:
        ifxType = 6;
        break;
    }
    return ifxType;
  }

}

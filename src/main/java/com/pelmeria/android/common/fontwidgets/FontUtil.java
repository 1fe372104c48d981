/*
 * Applies typefaces from asset files named fonts/<name>.ttf to text views. setViewTypeFace walks a
 * view tree and hands each leaf text view to setTypeFace. The two-argument setTypeFace reads the
 * default font name from a string resource, and setTypeFont uses a typeFace attribute from layout
 * XML, falling back to that default. The three-argument setTypeFace keeps the view's current bold
 * and italic style by trying style-suffixed asset names before the plain name, and reports whether
 * a font was applied.
 */
package com.pelmeria.android.common.fontwidgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

import java.io.IOException;

public class FontUtil
{
    private static final String FONT_FILE = "fonts/%s.ttf";

    /**
     * Recurses into every child of a view group; a leaf that is not a TextView is skipped when its
     * cast fails. A null fontName means the default resource font is used.
     */
    public static void setViewTypeFace(Context context, View view, String fontName)
    {
        ViewGroup v = null;
        try
        {
            v = (ViewGroup)view;
        }
        catch (ClassCastException ex) {
            // do nothing
        }
        
        if (v == null)
        {
            try
            {
                if (fontName == null)
                {
                    FontUtil.setTypeFace(context, (TextView)view);
                }
                else
                {
                    FontUtil.setTypeFace(context, (TextView)view, fontName);
                }
            }
            catch (ClassCastException ex) {
                // do nothing
            }
        }
        else
        {
            for (int i = 0; i < v.getChildCount(); i++)
            {
                FontUtil.setViewTypeFace(context, v.getChildAt(i), fontName);
            }
        }
    }    
    
    public static void setTypeFace(Context context, TextView txt)
    {
        if ((txt != null) && (context != null))
        {
            try
            {
                // Any failure, such as a missing resource, is printed and the view keeps its
                // current typeface.
                String fontName = context.getResources().getString(R.string.typeFace);
                FontUtil.setTypeFace(context, txt, fontName);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    public static void setTypeFont(Context context, TextView txt, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        
        // Becomes true only if the typeFace attribute names a font that was found and applied;
        // otherwise the default font is used.
        boolean overridenLocally = false;
        if (typedArray != null)
        {
            int count = typedArray.getIndexCount();

            for (int index = 0; index < count; index++)
            {
                int attr = typedArray.getIndex(index);
                
                if (attr == R.styleable.FontTextView_typeFace)
                {
                    overridenLocally = FontUtil.setTypeFace(context, txt, typedArray.getString(attr));
                }
            }
        }
        typedArray.recycle();
        
        if (! overridenLocally)
        {
            FontUtil.setTypeFace(context, txt);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean setTypeFace(Context context, TextView txt, String fontName)
    {
        boolean fontFound = false;

        if ((context != null) && (txt != null))
        {

            boolean isBold = false;
            boolean isItalic = false;
        
            // Style flags come from the current typeface, so for example a bold view with font
            // name X first tries fonts/X-Bold.ttf.
            if (txt.getTypeface() != null)
            {
                isBold = txt.getTypeface().isBold();
                isItalic = txt.getTypeface().isItalic();
            }
        
            AssetManager assetManager = txt.getResources().getAssets();
            // Names are tried from most to least specific. For font X in a bold italic view, the
            // order is X-BoldItalic, then X-Bold, then X-Italic, then X. The first asset that
            // opens wins and replaces fontName.
            if ( (isBold && isItalic) && (! fontFound))
            {
                String newFont = fontName;
                // A name that already contains the suffix is checked as it is rather than getting
                // the suffix twice.
                if (! newFont.contains("-BoldItalic"))
                {
                    newFont += "-BoldItalic";
                }

                try
                {
                    // Opening the asset only checks that it exists; the stream is closed right away.
                    assetManager.open(String.format(FONT_FILE, newFont)).close();
                    fontName = newFont;
                    fontFound = true;
                }
                catch (IOException ex)
                {
                }
            }
        
            if (isBold && (! fontFound))
            {
                String newFont = fontName;
                if (! newFont.contains("-Bold"))
                {
                    newFont += "-Bold";
                }
            
                try
                {
                    assetManager.open(String.format(FONT_FILE, newFont)).close();
                    fontName = newFont;
                    fontFound = true;
                }
                catch (IOException ex)
                {
                }
            }
        
            if (isItalic && (! fontFound))
            {
                String newFont = fontName;
                if (! newFont.contains("-Italic"))
                {
                    newFont += "-Italic";
                }
            
                try
                {
                    assetManager.open(String.format(FONT_FILE, newFont)).close();
                    fontName = newFont;
                    fontFound = true;
                }
                catch (IOException ex)
                {
                }
            }

            // The plain name is the last try; if it is missing too, the view keeps its typeface
            // and false is returned.
            if (! fontFound)
            {
                try
                {
                    assetManager.open(String.format(FONT_FILE, fontName)).close();
                    fontFound = true;
                }
                catch (IOException ex)
                {
                }
            }

            if (fontFound)
            {
                try
                {
                    // Wrapped because createFromAsset throws a RuntimeException for a file it
                    // cannot load; the method then returns false.
                    Typeface tf = Typeface.createFromAsset(context.getResources().getAssets(), String.format(FONT_FILE, fontName));
                    txt.setTypeface(tf);
                }
                catch (RuntimeException ex)
                {
                    fontFound = false;
                }
            }
        }
        return fontFound;
    }
}

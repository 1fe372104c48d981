/*
 * Static builders that inflate one of several list row layouts with no parent, fill its text, icon
 * or image views by fixed ids, and return the detached row for the caller to place. Each call
 * inflates a fresh view, so nothing is shared between rows. Optional parts are set GONE so the row
 * collapses around them, while the disabled key-value button is set INVISIBLE so it keeps its
 * space.
 */
package com.pelmeria.android.component.common.tableviewcells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmeria.ifxshop.R;

public class TableCellUtil {

	public static View buildIconTextCell(LayoutInflater layoutInflater,
			String text, int icon) {
		View view = layoutInflater.inflate(R.layout.list_item_icon_text, null);

        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(text);
        
        ImageView iconView = (ImageView)view.findViewById(R.id.icon);
        // The icon is set as the view's background, so it is drawn to the ImageView's bounds,
        // unlike buildImageCell, which uses setImageResource.
        iconView.setBackgroundResource(icon);
        
        return view;	
	}
	
	public static View buildIconTextTwoLinesCell(LayoutInflater layoutInflater,
			String text1, String text2, int icon) {
		View view = layoutInflater.inflate(R.layout.list_item_icon_text_two_lines, null);

        TextView textView = (TextView)view.findViewById(R.id.text1);
        textView.setText(text1);
        
        TextView text2View = (TextView)view.findViewById(R.id.text2);
        // A null second line removes that view entirely and leaves a one-line row; an empty string
        // keeps the line in place with no text.
        if (text2 != null) {
        	text2View.setText(text2);
        } else {
        	text2View.setVisibility(View.GONE);
        }
        
        ImageView iconView = (ImageView)view.findViewById(R.id.icon);
        // A resource id of 0 means no icon, and the ImageView is then taken out of the layout.
        if (icon != 0) {      	
        	iconView.setBackgroundResource(icon);
        } else {
        	iconView.setVisibility(View.GONE);
        }
        
        return view;	
	}	

	public static View buildTextCell(LayoutInflater layoutInflater,
			String text) {
		View view = layoutInflater.inflate(R.layout.list_item_text, null);

        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(text);
        return view;	
	}
	
	public static View buildTextTwoLinesCell(LayoutInflater layoutInflater,
			String text1, String text2) {
		View view = layoutInflater.inflate(R.layout.list_item_text_two_lines, null);

        TextView textView = (TextView)view.findViewById(R.id.text1);
        textView.setText(text1);      
        
        TextView text2View = (TextView)view.findViewById(R.id.text2);
        if (text2 != null) {
        	text2View.setText(text2);
        } else {
        	text2View.setVisibility(View.GONE);
        }
        
        return view;	
	}

	public static View buildKeyValueCell(LayoutInflater layoutInflater, String key,
			String value, boolean enabled) {
		// Builds the plain key-value row first, then hides the button only when disabled; the null
		// check lets this work with a layout that has no R.id.button view.
		View view = buildKeyValueCell(layoutInflater, key, value);
		if (!enabled) {			
		    View buttonView = view.findViewById(R.id.button);
		    if (buttonView != null) {
		    	// INVISIBLE rather than GONE, so the hidden button still takes up its space in the
		    	// row.
		    	buttonView.setVisibility(View.INVISIBLE);  
		    }
		}
		return view;
	}

	public static View buildKeyValueCell(LayoutInflater layoutInflater, String key,
			String value) {
		View view = layoutInflater.inflate(R.layout.list_item_key_value, null);
		
        TextView textView = (TextView)view.findViewById(R.id.key);
        textView.setText(key);
        
        TextView valueView = (TextView)view.findViewById(R.id.value);
        valueView.setText(value);
        
        return view;
	}	
	
	public static View buildImageCell(LayoutInflater layoutInflater,
			int image) {
		
		View view = layoutInflater.inflate(R.layout.list_item_image, null);
		
		ImageView imageView = (ImageView)view.findViewById(R.id.image);
		imageView.setImageResource(image);
		return view;	
	}

	public static View buildCenteredTextCell(LayoutInflater layoutInflater,
			String text) {
		View view = layoutInflater.inflate(R.layout.list_item_centered_text, null);

        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(text);
        
        return view;	
	}

	public static View buildTextSingleChoiceCell(LayoutInflater layoutInflater, String text) {
		// Reuses the plain text row layout, which must contain a ViewGroup with id widget_frame to
		// hold the radio button.
		View view = layoutInflater.inflate(R.layout.list_item_text, null);

        TextView textView = (TextView)view.findViewById(R.id.text);
        textView.setText(text);

        // get the widget frame from the list item
        ViewGroup widgetFrame = (ViewGroup)view.findViewById(R.id.widget_frame);

        // create the radiobutton manually, parent needs to be 'null' because the row view itself is not attached yet
        RadioButton rButton = (RadioButton)layoutInflater.inflate(R.layout.radiobutton, null);
        // The custom drawable is applied only when the resource lookup gives a non-null drawable;
        // otherwise the radio button keeps the look from its own layout.
        if (view.getResources().getDrawable(R.drawable.radiobutton_drawable) != null)
            rButton.setButtonDrawable(R.drawable.radiobutton_drawable);

        // add radiobutton to the widget frame
        widgetFrame.addView(rButton);

        return view;
    }

}

/*
 * Builds a settings screen of two fixed rows. The first shows how much space the app's data takes
 * in internal and external storage, with a button to clear it. The second has a spinner choosing
 * where data is stored. Both actions ask for confirmation. They then delete the data directories
 * and all shared preferences except the storage choice, refresh the size text and stop the running
 * App. The spinner position is kept as the preference preferredStorage: position 0 removes the
 * key, 1 stores 0 and 2 stores 1, and onCreate maps the saved value back to a position the same
 * way.
 */
package com.pelmeria.android.space;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.util.FileUtil;
import com.pelmeria.ifxshop.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The ManageSpaceActivity provides information about the space used
 * to store data locally.  Data can be deleted and storage location can
 * be switched.
 *
 */
public class ManageSpaceActivity extends ListActivity {
    
    // FIELDS
    private ArrayList<View> _items;
    /**
     * Both directories are set by updateUsedSpace, which onCreate calls before either dialog can
     * be shown, so deleteData can rely on them being non-null.
     */
    private File _internalDataDir;
    private File _externalDataDir;
    private SharedPreferences _prefs;
    private TextView _usedSpaceTextView;
    private String[] _options;
    private Spinner _spinner;
    /**
     * Spinner position last confirmed by the user or loaded from preferences; used to ignore
     * repeat selections and to restore the spinner when a change is cancelled.
     */
    private int _selectedLocation;

    // CONSTANTS
    private static final boolean LOG_DEBUG = false;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Order matters: indexes 0, 1 and 2 are the spinner positions that selectOption and the
        // preference mapping below rely on.
        _options = new String[]{
                getString(R.string.auto),
                getString(R.string.internal),
                getString(R.string.external)};
        _items = new ArrayList<View>();
        
        // Setup the used space item        
        LayoutInflater inflater = getLayoutInflater();
        View usedSpaceListItem = inflater.inflate(R.layout.manage_space_list_item_text_two_lines, null);
        TextView titleTextView = (TextView) usedSpaceListItem.findViewById(R.id.text1);
        titleTextView.setText(R.string.used_space);
        
        // Must be assigned before updateUsedSpace runs, because that method writes its text into
        // this view.
        _usedSpaceTextView = (TextView) usedSpaceListItem.findViewById(R.id.text2);
        updateUsedSpace();
        
        ViewGroup widgetFrame = (ViewGroup) usedSpaceListItem.findViewById(R.id.widget_frame);
        Button clearDataButton = new Button(this);
        clearDataButton.setText(R.string.clear);
        clearDataButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showClearDataDialog();                
            }
        });
        widgetFrame.addView(clearDataButton);
                
        _items.add(usedSpaceListItem);
        
        // Setup the storage location item
        _prefs = this.getSharedPreferences("com.pelmeria.preferences", Context.MODE_PRIVATE);
        
        View dataStorageListItem = inflater.inflate(R.layout.manage_space_list_item_text, null);
        TextView dataStorageTextView = (TextView) dataStorageListItem.findViewById(R.id.text);
        dataStorageTextView.setText(R.string.data_storage_location);
        
        widgetFrame = (ViewGroup) dataStorageListItem.findViewById(R.id.widget_frame);
        _spinner = new Spinner(this);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, _options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinner.setAdapter(adapter);
        // For example a saved value of 1 selects position 2 (external), a saved 0 selects position
        // 1 (internal), and a missing key or any other value leaves position 0.
        _selectedLocation = 0;
        if (_prefs.contains("preferredStorage")) {
            int prefedStorage = _prefs.getInt("preferredStorage", -1);
            if (prefedStorage == 0) _selectedLocation = 1;
            if (prefedStorage == 1) _selectedLocation = 2;
        }
        // The selection is set before the listener is attached; if the spinner still reports it
        // afterwards, selectOption returns at once because it equals _selectedLocation.
        _spinner.setSelection(_selectedLocation);
        
        _spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    final int position, long id) {
                
                selectOption(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing to do here            
            }
        });
        widgetFrame.addView(_spinner);
        
        _items.add(dataStorageListItem);
        
        // The adapter keeps this list object; later calls to updateUsedSpace assign a new list to
        // _items, which does not change the rows shown.
        setListAdapter(new ListItemAdapter(_items));
    }
    
    private void updateUsedSpace() {
     
        // getDir creates the directory when it does not exist, so the internal size is always
        // measured on an existing directory.
        _internalDataDir = this.getDir(App.DATA_DIR_NAME, Context.MODE_PRIVATE);
        File extDir = Environment.getExternalStorageDirectory();
        _externalDataDir = new File(extDir, "/Android/data/" + getPackageName() + "/files/" + App.DATA_DIR_NAME);
        
        long intUsed = FileUtil.getDirSize(_internalDataDir);
        long extUsed = 0;
        // External usage stays 0 when the directory is absent, and the text then shows 0.0MB for
        // it.
        if (_externalDataDir.exists()) {            
            extUsed = FileUtil.getDirSize(_externalDataDir);
        }
        _items = new ArrayList<View>();
        
        String usedSpace = getString(R.string.internal)
                + ": " + bytesToMBString(intUsed)
                + ", " + getString(R.string.external)
                + ": " + bytesToMBString(extUsed);
                
        
        _usedSpaceTextView.setText(usedSpace);
     
    }
    
    private void deleteData() {
        // Clear the preferences, keeping the preferred storage
        SharedPreferences prefs = getSharedPreferences("com.pelmeria.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int prefStorage = -1;
        // Read before clear, which wipes this same preferences file; -1 means the key was missing,
        // in which case it is not written back.
        prefStorage = _prefs.getInt("preferredStorage", prefStorage);
        editor.clear();
        if (prefStorage != -1)
            editor.putInt("preferredStorage", prefStorage);
        // commit writes synchronously, so the preferences are settled before the files are deleted
        // and the app is stopped.
        editor.commit();
        
        // Do the delete
        if (_internalDataDir.exists()) {
            FileUtil.delete(_internalDataDir);                
        }
        String state = Environment.getExternalStorageState();
        // The external directory is deleted only while external storage is mounted; otherwise its
        // files are left in place.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && _externalDataDir.exists()) {
            FileUtil.delete(_externalDataDir);
        }

    }
    
    /**
     * The size text is refreshed before stopping, so the row reflects what remains after the
     * deletion.
     */
    private void stopApp() {
        // update the used space
        updateUsedSpace();
        final App app = (App)getApplication();
        if (app.isStarted()) {
            app.stop();
        }
    }
    
    private void showClearDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.clear_data);
        builder.setMessage(R.string.confirm_clear_data);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {

                deleteData();
                stopApp();
            }
        });
        
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing...
            }
        });
        
        AlertDialog dialog = builder.create();        
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    private void selectOption(final int position) {
        // Reselecting the current position, including the spinner echoing a programmatic
        // setSelection, does nothing and shows no dialog.
        if (position == _selectedLocation) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.clear_data);
        builder.setMessage(R.string.confirm_change_storage_location);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do the delete
                deleteData();
                    
                // Save the selection
                SharedPreferences.Editor editor = _prefs.edit();
                switch(position) {
                case(0):
                    editor.remove("preferredStorage");
                    break;
                case(1):
                    editor.putInt("preferredStorage", 0);
                    break;
                case(2):
                    editor.putInt("preferredStorage", 1);
                    break;
                }
                editor.commit();
                // Updated only after the preference is saved, so a cancelled change keeps the old
                // value for the reset in the negative button.
                _selectedLocation = position;
                
                // Stop the app
                stopApp();
            }
        });
        
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset the options to the previously selected item
                _spinner.setSelection(_selectedLocation);
            }
        });
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    @SuppressLint("DefaultLocale")
    private String bytesToMBString(long bytes) {
        // Divides by 1,048,576 (2^20) bytes per MB and keeps one decimal, so 3,145,728 bytes gives
        // 3.0MB. The default locale chooses the decimal separator.
        return String.format("%.1fMB", Float.valueOf(bytes / 1.048576E06F));
    }
    
    /**
     * Serves the prebuilt row views as they are, with each item id equal to its position.
     */
    private static class ListItemAdapter extends BaseAdapter {

        
        // FIELDS
        private List<View> items;
        
        public ListItemAdapter(List<View> items) {
            this.items = items;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored because each position has its own prebuilt view, which must
            // not be reused for another row.
            return items.get(position);
        }
        
    }
}

/*
 * Connects the search field, its suggestion adapter and a transparent overlay into a place search.
 * Choosing a suggestion, or pressing the keyboard search action, which takes the first suggestion,
 * fetches the place by id and passes its coordinates to the listener. setApiClient hands the same
 * client to the adapter, and both it and setSearchResultListener need to be called before a search
 * can complete. Touching the overlay hides the keyboard.
 */
package com.pelmeria.clustermap.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.clustermap.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.pelmeria.clustermap.widgets.DelayAutoCompleteTextView;

public class PlaceSearchController {
    private Context context;
    private DelayAutoCompleteTextView searchText;
    private GoogleApiClient apiClient;
    private OnSearchResultListener listener;
    private PlaceAutocompleteAdapter adapter;

    public PlaceSearchController(Context context, View root) {
        this.context = context;
        // The listener reads searchText when a touch happens, after setUpViews below has assigned
        // it.
        View transparentOverlay = root.findViewById(R.id.overlay);
        transparentOverlay.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // hide keyboard
                InputMethodManager imm = (InputMethodManager) PlaceSearchController.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so the overlay's own touch handling
                // still runs.
                return false;
            }
        });
        setUpViews(root);
    }

    private void setUpViews(View root) {
        searchText = (DelayAutoCompleteTextView) root.findViewById(R.id.search);
        searchText.setFocusableInTouchMode(true);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is reported as handled; other actions fall through to the
                // default behaviour.
                final boolean handled = (actionId == EditorInfo.IME_ACTION_SEARCH);
                if (handled) {
                    // With no suggestions loaded yet, the search action does nothing.
                    if (adapter.getCount() > 0) {
                        PlaceSuggestion suggestion = adapter.getSuggestion(0);
                        fetchPlaceDetails(suggestion);
                    }
                }
                return handled;
            }
        });
        adapter = new PlaceAutocompleteAdapter(context);
        searchText.setAdapter(adapter);
        searchText.setLoadingIndicator((ProgressBar) root.findViewById(R.id.loading_indicator));
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PlaceSuggestion suggestion = (PlaceSuggestion) adapterView.getItemAtPosition(position);
                fetchPlaceDetails(suggestion);
            }
        });
    }

    private void fetchPlaceDetails(PlaceSuggestion suggestion) {
        // Suggestions without a place id are ignored.
        if (suggestion.getPlaceId().isEmpty()) {
            return;
        }
        // Without a connected client the selection is dropped without any message.
        if (apiClient != null && apiClient.isConnected()) {
            // The field and suggestions are cleared before the request, so they stay cleared even
            // if the lookup later fails.
            searchText.setText("");
            adapter.clearSuggestions();
            Places.GeoDataApi.getPlaceById(apiClient, suggestion.getPlaceId())
                    .setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(@NonNull PlaceBuffer places) {
                            if (places.getStatus().isSuccess()) {
                                // Get a Place object from the buffer result, containing the details about the place.
                                Place place = places.get(0);
                                // Uses the first place in the buffer; the listener has to be set
                                // by the time a result arrives.
                                listener.onSearchResultFound(place.getLatLng());
                                InputMethodManager imm = (InputMethodManager) PlaceSearchController.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                            }
                            // Released after use whether or not the lookup succeeded.
                            places.release();
                        }
                    });
        }
    }

    public void setApiClient(GoogleApiClient client) {
        this.apiClient = client;
        // The adapter keeps its own reference, so predictions and place lookups go through the
        // same client.
        adapter.setApiClient(apiClient);
    }

    public void setSearchResultListener(OnSearchResultListener listener) {
        this.listener = listener;
    }
}

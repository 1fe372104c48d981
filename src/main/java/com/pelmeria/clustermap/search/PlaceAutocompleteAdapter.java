/*
 * List adapter backed by place suggestions that the Places API refills asynchronously. Typing
 * triggers the filter, which only starts a prediction request and returns no results; when the
 * request completes, the callback replaces the suggestions and notifies the attached view. An API
 * client must be set and connected before any request is made, otherwise a toast reports the
 * missing connection. Rows are inflated from a layout showing primary and secondary text.
 */
package com.pelmeria.clustermap.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.example.clustermap.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Set from outside through setApiClient and null until then.
     */
    private GoogleApiClient apiClient;
    private List<PlaceSuggestion> suggestions = new ArrayList<PlaceSuggestion>();
    private Context context;

    public PlaceAutocompleteAdapter(Context context) {
        this.context = context;
    }

    private void requestPredictions(String query) {
        PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(apiClient,
                query, null, null);
        // Wait for predictions, set the timeout.
        results.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {

            @Override
            public void onResult(@NonNull AutocompletePredictionBuffer places) {
                // On failure or timeout the old suggestions are kept; the buffer is released in
                // every case once its items have been copied.
                if (places.getStatus().isSuccess()) {
                    // Replaces rather than appends, so each completed request shows only its own
                    // predictions.
                    PlaceAutocompleteAdapter.this.suggestions.clear();
                    {
                        for (AutocompletePrediction place : places) {
                            PlaceSuggestion suggestion = new PlaceSuggestion(place.getPrimaryText(null)
                                    .toString(), place.getSecondaryText(null).toString(), place.getPlaceId());
                            suggestions.add(suggestion);
                        }
                        PlaceAutocompleteAdapter.this.notifyDataSetChanged();
                    }
                }
                places.release();
            }
        }, 10, TimeUnit.SECONDS);
    }

    public PlaceSuggestion getSuggestion(int index) {
        return suggestions.get(index);
    }

    public void clearSuggestions() {
        // Does not notify the view; the list refreshes on the next notification.
        suggestions.clear();
    }

    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread; the request is only started here and its
                // results arrive later through the callback, so the null return carries nothing.
                if (apiClient != null && apiClient.isConnected()) {
                    if (constraint != null) {
                        requestPredictions(constraint.toString());
                    }
                } else {
                    Toast.makeText(PlaceAutocompleteAdapter.this.context, "Not connected", Toast.LENGTH_SHORT).show();
                }

                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Fires right after the request starts, so it redraws the current suggestions; the
                // new ones follow from the callback's own notification.
                PlaceAutocompleteAdapter.this.notifyDataSetChanged();

            }
        };
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not tied to one suggestion across refills.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) { // inflate a new row only when no view can be reused
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_result, parent, false);
        }
        // Both text views are looked up on every call, for new and reused rows alike.
        TextView textViewPrimary = (TextView) convertView.findViewById(R.id.primary_text);
        TextView textViewSecondary = (TextView) convertView.findViewById(R.id.secondary_text);
        PlaceSuggestion ps = getSuggestion(position);
        textViewPrimary.setText(ps.getPrimaryText());
        textViewSecondary.setText(ps.getSecondaryText());
        return convertView;
    }
}

// Stand-in for com.google.android.gms.location.places.Places, the old Places API of Google Play
// services (no served version holds it). Places is a Google web service, so this is a plain
// stand-in: the APIs can be added to a GoogleApiClient, whose client connects to a Play services
// places service that no device here offers, so the connection fails cleanly; lookups answer
// with a status that is not a success.
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collections;

/**
 * Entry points of the Places API.
 */
public final class Places {
  private static final Api.ClientKey<PlacesClient> GEO_DATA_KEY = new Api.ClientKey<PlacesClient>();
  private static final Api.ClientKey<PlacesClient> PLACE_DETECTION_KEY = new Api.ClientKey<PlacesClient>();

  private static final Status NO_SERVICE = new Status(CommonStatusCodes.API_NOT_CONNECTED, "No places service");

  public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API =
      new Api<Api.ApiOptions.NoOptions>("Places.GEO_DATA_API", new PlacesClientBuilder(), GEO_DATA_KEY);

  public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API =
      new Api<Api.ApiOptions.NoOptions>("Places.PLACE_DETECTION_API", new PlacesClientBuilder(), PLACE_DETECTION_KEY);

  /**
   * Both lookups answer at once with the not-connected status and no results, whatever the ids,
   * query or client; the real API queries the places service through the connected client.
   */
  public static final GeoDataApi GeoDataApi = new GeoDataApi() {
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
      return PendingResults.immediateFailedResult(
          new PlaceBuffer(NO_SERVICE, Collections.<Place>emptyList()), client);
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
        String query, LatLngBounds bounds, Object filter) {
      return PendingResults.immediateFailedResult(
          new AutocompletePredictionBuffer(NO_SERVICE, Collections.<AutocompletePrediction>emptyList()), client);
    }
  };

  private Places() { }

  /**
   * Binds to the places service of Google Play services, like any Play services client.
   */
  private static class PlacesClient extends GmsClient<IInterface> {
    PlacesClient(Context context, Looper looper, ClientSettings settings,
        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
      super(context, looper, 0, settings, callbacks, listener);
    }

    @Override
    protected String getStartServiceAction() {
      return "com.google.android.gms.location.places.START";
    }

    @Override
    protected String getServiceDescriptor() {
      return "com.google.android.gms.location.places.IPlacesService";
    }

    @Override
    protected IInterface createServiceInterface(final IBinder binder) {
      return new IInterface() {
        public IBinder asBinder() {
          return binder;
        }
      };
    }
  }

  private static class PlacesClientBuilder extends Api.AbstractClientBuilder<PlacesClient, Api.ApiOptions.NoOptions> {
    @Override
    public PlacesClient buildClient(Context context, Looper looper, ClientSettings settings,
        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
        GoogleApiClient.OnConnectionFailedListener listener) {
      return new PlacesClient(context, looper, settings, callbacks, listener);
    }
  }
}

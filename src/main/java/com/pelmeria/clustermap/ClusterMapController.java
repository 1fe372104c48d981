/*
 * Hosts a Google Map inside an inflated layout and shows points of interest as clusters. The
 * constructor inflates the view and builds the marker, count-overlay and place-search helpers. It
 * also creates a Places API client, which onStart connects, and requests the map asynchronously.
 * onMapReady configures the map and installs listeners. On each camera idle it recomputes clusters
 * for an enlarged visible area, then compares them with the previous set. The marker manager
 * removes vanished clusters and adds new ones, and the current set and scale are stored for the
 * next comparison. The host must call onCreateView, onStart and onStop. Marker taps zoom into
 * multi-point clusters, and info window taps on single points go to the listener.
 */
package com.pelmeria.clustermap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.example.clustermap.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.pelmeria.clustermap.search.OnSearchResultListener;
import com.pelmeria.clustermap.search.PlaceSearchController;
import com.pelmeria.clustermap.cluster.Cluster;
import com.pelmeria.clustermap.cluster.ClusterManager;
import com.pelmeria.clustermap.cluster.MarkerRadiusProvider;
import com.pelmeria.clustermap.cluster.SingleCluster;
import com.pelmeria.clustermap.overlay.SurroundingOverlay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ClusterMapController
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, OnSearchResultListener,
        MarkerRadiusProvider {

    private GoogleMap map;
    private GoogleApiClient apiClient;
    private PlaceSearchController placesConnector;
    private ClusterCountToaster overlayController;
    private ClusterMarkerManager markerManager;
    private ClusterManager clusterManager;
    /**
     * Longitude degrees per screen pixel, set on each camera idle; it stays 0 until then, so
     * marker radii in degrees are 0.
     */
    private double degreesPerPixel;
    private List<Cluster> clusters;
    /**
     * Clusters shown after the last camera idle and the base for the next comparison; the same
     * list is cleared and refilled each time.
     */
    private List<Cluster> previousClusters;
    /**
     * Longitude width of the visible region at the last idle; 0 means unknown, and updateClusters
     * then treats the scale as unchanged.
     */
    private double previousScale;
    private boolean flagsEnabled;
    private boolean animationEnabled;
    /**
     * Kept so a value set before the map exists can be applied in onMapReady.
     */
    private boolean myLocationEnabled;
    private Context context;
    private View rootView;
    private ClusterMarkerFactory markerFactory;
    private ClusterMapListener listener;
    private MapView mapView;

    @SuppressLint("InflateParams")
    public ClusterMapController(Context context, ClusterMarkerFactory markerFactory, ClusterMapListener listener) {
        this.context = context;
        this.listener = listener;
        this.markerFactory = markerFactory;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.map, null);
        // Must precede setAnimationEnabled and setFlagsEnabled, which call the markerManager and
        // overlayController created here.
        initViews();
        setAnimationEnabled(true);
        setFlagsEnabled(true);
        apiClient = new GoogleApiClient.Builder(this.context)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mapView = (MapView) rootView.findViewById(R.id.map);
        // onMapReady is delivered later, so map stays null until then and map-dependent methods
        // must wait.
        mapView.getMapAsync(this);
        previousClusters = new ArrayList<>();
        clusterManager = new ClusterManager();
    }

    private void initViews() {
        markerManager = new ClusterMarkerManager(context, markerFactory);
        //load control overlay
        SurroundingOverlay overlay = (SurroundingOverlay) rootView.findViewById(R.id.overlay);
        overlayController = new ClusterCountToaster(context, overlay);
        placesConnector = new PlaceSearchController(context, rootView);
        placesConnector.setSearchResultListener(this);
    }

    /**
     * Frames a cluster by taking the larger of its latitude span and longitude width and passing
     * half of it to GeoBounds.expandBounds for both directions. For example, a 2° by 1° box passes
     * 1 and 1. A single-point leaf has zero spans and gets no padding. The camera animates over
     * 500 ms with 0 px padding.
     */
    private void animateToCluster(Cluster cluster) {
        LatLngBounds bounds = getClusterBounds(cluster);
        double lat = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                GeoBounds.boundsWidth(bounds));
        bounds = GeoBounds.expandBounds(bounds, lat / 2, lat / 2);
        map.animateCamera(CameraUpdateFactory
                .newLatLngBounds(bounds, 0), 500, null);
    }

    private LatLngBounds getVisibleBounds() {
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        double latitudeSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double longitudeSpan = GeoBounds.boundsWidth(bounds);
        // For example, a 200° width becomes (360 - 200) / 2 - 0.0001 = 79.9999; widths up to
        // exactly 120 are used unchanged.
        if (longitudeSpan > 120) {
            //When we're very zoomed out, don't cluster things that are on complete opposite
            //sides of the globe.
            longitudeSpan = (360 - longitudeSpan) / 2;
            longitudeSpan -= 0.0001;
        }
        // The visible box is enlarged by its own spans, so the area clustered reaches beyond the
        // screen edges.
        bounds = GeoBounds.expandBounds(bounds, latitudeSpan, longitudeSpan);
        return bounds;
    }

    /**
     * Walks the binary cluster tree recursively. A leaf is a zero-size box at its location, and an
     * inner node includes both corners of each child's box.
     */
    private LatLngBounds getClusterBounds(Cluster cluster) {
        LatLngBounds bounds;
        if (cluster.isLeaf()) {
            bounds = new LatLngBounds(cluster.getLocation(), cluster.getLocation());
        } else {
            LatLngBounds left = getClusterBounds(cluster.getLeftCluster());
            LatLngBounds right = getClusterBounds(cluster.getRightCluster());
            bounds = left.including(right.northeast).including(right.southwest);
        }
        return bounds;
    }

    /**
     * Diffs the new clusters against previousClusters using Cluster equality, removing old markers
     * before adding new ones. The last argument is true for removals when the visible width grew
     * (zoomed out) and for additions when it shrank (zoomed in). For example, going from 10° to
     * 20° passes true and false. When previousScale is 0 it is first set to the current scale, so
     * both flags are false. The caller updates previousClusters afterwards.
     */
    private void updateClusters() {
        LatLngBounds bounds = getVisibleBounds();
        // Passes this as the MarkerRadiusProvider, so clustering reads degreesPerPixel, which must
        // already be current.
        clusters = clusterManager.getClusters(bounds, this);
        double scale = GeoBounds.boundsWidth(map.getProjection().getVisibleRegion().latLngBounds);
        if (previousScale == 0) {
            previousScale = scale;
        }
        HashSet<Cluster> newItems = new HashSet<>(clusters);
        newItems.removeAll(previousClusters);
        HashSet<Cluster> removedItems = new HashSet<>(previousClusters);
        removedItems.removeAll(clusters);
        markerManager.removeClusters(removedItems, clusters, scale > previousScale);
        markerManager.addClusters(newItems, previousClusters, scale < previousScale);
    }

    public void changeLayer(final int type) {
        // Needs the map from onMapReady; type is a GoogleMap.MAP_TYPE_* constant.
        map.setMapType(type);
    }

    public GoogleMap getMap() {
        return map;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public boolean isFlagsEnabled() {
        return flagsEnabled;
    }

    @Override
    public double markerRadiusDegreesForCluster(Cluster cluster) {
        return markerFactory.getRadiusForSize(cluster.getSize(), true)
                * degreesPerPixel;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Place search receives the client only once it is connected; onStop takes it back.
        if (placesConnector != null) {
            placesConnector.setApiClient(apiClient);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("ClusterMap", "Connection to GoogleApiClient failed: " + connectionResult.getErrorMessage());
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(R.string.error);
        dialog.setMessage(context.getString(R.string.google_api_not_connected, connectionResult.getErrorMessage()));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                apiClient.connect();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    public View onCreateView() {
        // The MapView gets a null saved state, so no previous map state is restored; the host
        // places the returned view.
        mapView.onCreate(null);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Applies a satellite map with rotate, tilt, compass, zoom controls and indoor maps off.
        // It reapplies any earlier my-location choice, gives the marker manager the map, and
        // installs the camera, marker and info window listeners.
        map = googleMap;
        changeLayer(GoogleMap.MAP_TYPE_SATELLITE);
        map.setIndoorEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        setMyLocationEnabled(myLocationEnabled);
        markerManager.setMap(map);
        // Only points set before this call are framed automatically, once the map finishes
        // loading.
        final Cluster root = clusterManager.getRootCluster();
        if (root != null) {
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    animateToCluster(root);
                }
            });
        }
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                VisibleRegion region = map.getProjection().getVisibleRegion();
                // Must be set before updateClusters, since clustering reads marker radii through
                // markerRadiusDegreesForCluster.
                degreesPerPixel = GeoBounds.boundsWidth(region.latLngBounds)
                        / mapView.getWidth();
                updateClusters();
                overlayController.updateCount(map.getProjection(), clusters);
                // The stored set and scale are replaced only after the diff and count update have
                // used the old ones.
                previousClusters.clear();
                previousClusters.addAll(clusters);
                previousScale = GeoBounds.boundsWidth(region.latLngBounds);
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final Cluster cluster = markerManager.getClusterForMarker(marker);
                // Returning false for markers this controller does not know leaves the map's
                // default handling in place.
                if (cluster == null) {
                    return false;
                }
                if (cluster.getSize() == 1) {
                    marker.showInfoWindow();
                    // false also lets the map's default behaviour for a marker tap run.
                    return false;
                }
                animateToCluster(cluster);
                // true consumes the tap, so only the zoom into the cluster happens.
                return true;
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                final Cluster cluster = markerManager.getClusterForMarker(marker);
                // Only single points are reported; the listener runs from the main looper after
                // this callback returns.
                if (cluster instanceof SingleCluster) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.locationSelected(((SingleCluster) cluster).getPointOfInterest());
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is off, a dialog offers the location settings,
        // and true blocks the default move to the user's location.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(context.getResources().getString(R.string.location_services_disabled));
            dialog.setPositiveButton(context.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(settingsIntent);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.cancel), null);
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSearchResultFound(LatLng location) {
        // Resetting the scale makes the next camera idle treat the zoom as unchanged when adding
        // and removing markers.
        previousScale = 0;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 12f));
    }

    public void onStart() {
        // Resumes the MapView, then connects the API client; onConnected passes it on to place
        // search.
        mapView.onResume();
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    public void onStop() {
        mapView.onPause();
        // Place search is detached before the disconnect; nothing happens while the client is not
        // connected.
        if (apiClient != null && apiClient.isConnected()) {
            placesConnector.setApiClient(null);
            apiClient.disconnect();
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        markerManager.setAnimationEnabled(animationEnabled);
    }

    public void setCustomMapView(MapView mapView) {
        // Replaces only the field: later lifecycle and width calls use this view, but no map is
        // requested from it.
        this.mapView = mapView;
    }

    public void setFlagsEnabled(boolean enabled) {
        flagsEnabled = enabled;
        overlayController.setEnabled(flagsEnabled);
    }

    /**
     * Swaps the reference without the configuration and listeners that onMapReady installs.
     */
    public void setMap(GoogleMap map) {
        this.map = map;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        // Before the map exists the flag is only stored, and onMapReady applies it.
        if (map != null) {
            map.setMyLocationEnabled(enabled);
            map.setOnMyLocationButtonClickListener(this);
        }
    }

    public void setPointsOfInterest(List<PointOfInterest> pointsOfInterest) {
        // Markers change only on the next camera idle, when clusters are recomputed.
        clusterManager.setPointsOfInterest(pointsOfInterest);
    }
}

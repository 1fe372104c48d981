/*
 * Receives the tapped hotspot and the touch position in view pixels.
 */
package com.pelmeria.papercatalog.component.hotspot;

import com.pelmeria.papercatalog.resources.papercatalog.hotspot.Hotspot;

public interface OnHotspotClickedListener {
    void onHotspotClicked(float x, float y, Hotspot hotspot);
}

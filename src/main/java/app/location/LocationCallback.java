/*
 * Callback through which a location source delivers an updated Location.
 */
package app.location;

import dorvidor.app.pureweather.model.locate.Location;

/**
 * 定位信息回调.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}

/*
 * A mutable coordinate pair; toString prints latitude first, e.g. LatLng{1.5, 2.0}.
 */
package dorvidor.app.pureweather.model.locate;

public class LatLng {

    public double lat;
    public double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "LatLng{" + lat + ", " + lng + '}';
    }
}

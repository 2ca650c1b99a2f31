/*
 * Stand-in for Google Directions (GET /maps/api/directions/json, APIInterfaceForGoogleApis), part
 * of the stub server: a route from origin through the "|"-separated waypoints to destination, one
 * leg per pair of stops, each leg cut into a few straight steps with interpolated points, polylines
 * in Google's encoded polyline format, distances as the straight distance times the road factor
 * and durations at the average speed (the same numbers the fare estimate uses).
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.J;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Directions {
    private static final int SEGMENTS_PER_STEP = 4;

    private Directions() {
    }

    /**
     * Routes run in straight lines between stops, unlike Google, which follows roads. Only
     * "lat,lng" stops are read, and anything else gives ZERO_RESULTS, where Google would geocode
     * an address or place ID.
     */
    static Object route(Req r, Store st) {
        List<double[]> stops = new ArrayList<>();
        stops.add(point(r.q("origin")));
        if (r.q("waypoints") != null) {
            for (String w : r.q("waypoints").split("\\|")) {
                // The optimize: entry is skipped and waypoint_order keeps the given order, unlike
                // Google, which reorders the stops. A via: stop here still ends a leg, where
                // Google makes no leg for it.
                if (!w.isBlank() && !w.trim().startsWith("optimize:")) {
                    stops.add(point(w.trim().replaceFirst("^via:", "")));
                }
            }
        }
        stops.add(point(r.q("destination")));
        if (stops.contains(null)) {
            return J.obj("geocoded_waypoints", List.of(), "routes", List.of(), "status", "ZERO_RESULTS");
        }
        boolean imperial = "imperial".equalsIgnoreCase(r.q("units"));
        List<JsonObject> legs = new ArrayList<>(), geocoded = new ArrayList<>();
        List<double[]> all = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        double[] ne = {-90, -180}, sw = {90, 180};
        for (int i = 0; i < stops.size(); i++) {
            geocoded.add(J.obj("geocoder_status", "OK", "place_id", "stub-" + text(stops.get(i)), "types",
                    List.of("street_address")));
            if (i > 0 && i < stops.size() - 1) {
                order.add(i - 1);
            }
            ne = new double[]{Math.max(ne[0], stops.get(i)[0]), Math.max(ne[1], stops.get(i)[1])};
            sw = new double[]{Math.min(sw[0], stops.get(i)[0]), Math.min(sw[1], stops.get(i)[1])};
        }
        for (int l = 0; l + 1 < stops.size(); l++) {
            double[] a = stops.get(l), b = stops.get(l + 1);
            double km = st.roadKm(a, b);
            int steps = Store.haversineKm(a, b) < 0.5 ? 1 : 3;
            List<JsonObject> stepList = new ArrayList<>();
            for (int s = 0; s < steps; s++) {
                List<double[]> pts = new ArrayList<>();
                for (int k = 0; k <= SEGMENTS_PER_STEP; k++) {
                    pts.add(lerp(a, b, (s + (double) k / SEGMENTS_PER_STEP) / steps));
                }
                for (double[] p : pts) {
                    if (all.isEmpty() || !same(all.get(all.size() - 1), p)) {
                        all.add(p);
                    }
                }
                stepList.add(J.obj("distance", distance(km / steps, imperial),
                        "duration", duration(st.seconds(km / steps)),
                        "start_location", latLng(pts.get(0)), "end_location", latLng(pts.get(pts.size() - 1)),
                        "html_instructions", s == 0 ? "Head toward " + text(b) : "Continue",
                        "polyline", J.obj("points", encode(pts)), "travel_mode", "DRIVING"));
            }
            legs.add(J.obj("distance", distance(km, imperial), "duration", duration(st.seconds(km)),
                    "start_address", text(a), "end_address", text(b), "start_location", latLng(a),
                    "end_location", latLng(b), "steps", stepList, "traffic_speed_entry", new ArrayList<>(),
                    "via_waypoint", new ArrayList<>()));
        }
        JsonObject route = J.obj("bounds", J.obj("northeast", latLng(ne), "southwest", latLng(sw)),
                "copyrights", "Stub route data", "legs", legs, "overview_polyline", J.obj("points", encode(all)),
                "summary", "Straight route", "warnings", new ArrayList<>(), "waypoint_order", order);
        return J.obj("geocoded_waypoints", geocoded, "routes", List.of(route), "status", "OK");
    }

    /** "lat,lng" to a point; null when it is not one. */
    private static double[] point(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.split(",");
        try {
            double[] p = {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            return parts.length == 2 && Math.abs(p[0]) <= 90 && Math.abs(p[1]) <= 180 ? p : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double[] lerp(double[] a, double[] b, double t) {
        return new double[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
    }

    private static boolean same(double[] a, double[] b) {
        return Math.round(a[0] * 1e5) == Math.round(b[0] * 1e5) && Math.round(a[1] * 1e5) == Math.round(b[1] * 1e5);
    }

    private static String text(double[] p) {
        return String.format(Locale.ROOT, "%.6f,%.6f", p[0], p[1]);
    }

    private static JsonObject latLng(double[] p) {
        return J.obj("lat", p[0], "lng", p[1]);
    }

    private static JsonObject distance(double km, boolean imperial) {
        long m = Math.round(km * 1000);
        double miles = m / 1609.344;
        String t = imperial
                ? (miles < 0.1 ? Math.round(m * 3.28084) + " ft" : String.format(Locale.ROOT, "%.1f mi", miles))
                : (m < 1000 ? m + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000.0));
        return J.obj("text", t, "value", m);
    }

    private static JsonObject duration(int seconds) {
        long min = Math.max(1, Math.round(seconds / 60.0));
        String t = min < 60 ? min + (min == 1 ? " min" : " mins")
                : (min / 60) + (min / 60 == 1 ? " hour " : " hours ") + (min % 60) + " mins";
        return J.obj("text", t, "value", seconds);
    }

    /** Google's encoded polyline format: 1e5-scaled deltas, zig-zag signed, 5-bit chunks + 63. */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}

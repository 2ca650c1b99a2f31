/*
 * The stub server's state in memory (part of the stand-in for the app's backend, see StubServer):
 * seeded ride types, categories, drivers, promo codes and customers from /stubserver/*.json, plus
 * everything the app creates; distance, duration and fare math; and the JSON shapes of the app's
 * models (keys exactly as the app's Gson models name them).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.J;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.failIf;

final class Store {

    // Status numbers: a normal ride (RideStatus) and a delivery order (DeliveryRideStatus) share
    // 1..7; 8 and 9 are the server's own ends, which no screen of the app moves to.
    static final int REQUESTED = 1, ACCEPTED = 2, ARRIVED = 3, STARTED = 4, FINISHED = 5, PAID = 6,
            CANCELLED_BY_DRIVER = 7, CANCELLED = 8, NO_DRIVER = 9;
    static final int ORDER = 1, ORDER_ACCEPTED = 2, ORDER_STARTED = 3, ORDER_AT_PICKUP = 4, ORDER_READY = 5,
            ORDER_AT_DROPOFF = 6, ORDER_PAID = 7;
    static final String[] RIDE_TITLES = {"", "Requested", "Accepted", "Arrived", "Started", "Finished", "Paid",
            "CancelledbyDriver", "CancelledbyCustomer", "NoDriverFound"};
    static final String[] ORDER_TITLES = {"", "Order", "OrderAccepted", "OrderStarted", "OrderArrivedToPickup",
            "OrderReady", "OrderArrivedToDropOff", "OrderPaid", "OrderCancelled", "NoDriverFound"};
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);

    // Seeded records: the seed files' keys are these field names.
    static final class RideTypeDef {
        String id, title;
        int number;
        List<Category> categories = new ArrayList<>();
    }

    static final class Category {
        String id, title, logo;
        RideTypeDef type;
        double base, perKm, perMin, tax;
    }

    static final class Driver {
        String id, firstName, lastName, phone, categoryId, vehicleName, plate, color, rideId;
        int vehicleType, completed, ratingCount;
        double rating, lat, lng;
        boolean online;
    }

    static final class Promo {
        String id, code, type, start, end;
        double discount, maxAmount;
        int rideLimit;

        double discountOn(double amount) {
            double off = "amount".equals(type) ? discount : amount * discount / 100.0;
            return J.round2(Math.min(Math.min(off, maxAmount > 0 ? maxAmount : off), amount));
        }

        double apply(double amount) {
            return J.round2(amount - discountOn(amount));
        }

        boolean current() {
            LocalDate today = LocalDate.now();
            return !today.isBefore(LocalDate.parse(start, DATE)) && !today.isAfter(LocalDate.parse(end, DATE));
        }
    }

    /** A promo code a customer has saved, with the rides it still covers. */
    static final class AppliedPromo {
        String id;
        Promo promo;
        int unused;
    }

    static final class Customer {
        String id, firstName, lastName, email, phone, image, fireBaseToken, language, referralCode,
                referredBy, created;
        double wallet;
        boolean eligibleForReward;
        JsonObject location;
        AppliedPromo promo;
        final Set<String> usedCodes = new HashSet<>();
        final List<JsonObject> emergency = new ArrayList<>(), places = new ArrayList<>(), cards = new ArrayList<>();
        final Map<String, String> favouriteDrivers = new LinkedHashMap<>(); // driver id -> category id
    }

    static final class Ride {
        String id, customerId, categoryId, driverId, preferredDriverId, cardId, created, arrival;
        int type, status, paymentType, estSeconds;
        JsonObject source, destination, delivery, fare;
        boolean destinationSet, walletDeduction, promoApplied;
        AppliedPromo promo;
        double estKm, estMin, estMax, estMinDisc, estMaxDisc;
        long arrivedAt, startedAt, endedAt;
        JsonObject feedback;
    }

    static final class Schedule {
        String id, customerId, categoryId, date, time, created;
        JsonObject source, destination;
        boolean destinationSet, active = true;
        double distanceM, price;
    }

    final JsonObject settings;
    final List<RideTypeDef> rideTypes = new ArrayList<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Promo> promos = new LinkedHashMap<>(); // by upper-case code
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>();
    final Map<String, Schedule> schedules = new LinkedHashMap<>();
    final Map<String, String[]> otps = new HashMap<>(); // phone digits -> {code, expiry millis}
    final Map<String, Integer> verified = new HashMap<>(); // phone digits -> the code it was verified with
    final Map<String, String> sessions = new HashMap<>(); // phone digits -> current token
    final Map<String, JsonObject> checkouts = new LinkedHashMap<>();
    final List<JsonObject> chats = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 9000, customerSeq = 1000, rideSeq = 5000;

    Store() {
        Gson gson = new Gson();
        settings = load("settings.json").getAsJsonObject();
        for (JsonElement t : load("rideTypes.json").getAsJsonArray()) {
            RideTypeDef type = gson.fromJson(t, RideTypeDef.class);
            for (Category cat : type.categories) {
                cat.type = type;
                categories.put(cat.id, cat);
            }
            rideTypes.add(type);
        }
        for (JsonElement d : load("drivers.json").getAsJsonArray()) {
            Driver driver = gson.fromJson(d, Driver.class);
            drivers.put(driver.id, driver);
        }
        for (JsonElement p : load("promoCodes.json").getAsJsonArray()) {
            Promo promo = gson.fromJson(p, Promo.class);
            promo.code = promo.code.toUpperCase(Locale.ROOT);
            promos.put(promo.code, promo);
        }
        for (JsonElement ce : load("customers.json").getAsJsonArray()) {
            Customer c = gson.fromJson(ce, Customer.class);
            c.phone = "+" + digits(c.phone);
            c.created = now();
            customers.put(c.id, c);
            customerSeq = Math.max(customerSeq, Integer.parseInt(c.id));
        }
    }

    private static JsonElement load(String file) {
        try {
            InputStream in = Store.class.getResourceAsStream("/stubserver/" + file);
            if (in == null) { // run alone from the repository root without the data on the class path
                in = Files.newInputStream(Path.of(System.getProperty("stubserver.data", "stubs/server/data"), file));
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed file /stubserver/" + file + " not found", e);
        }
    }

    // ---- ids, time, tokens

    String nextId() {
        return String.valueOf(++seq);
    }

    String nextCustomerId() {
        return String.valueOf(++customerSeq);
    }

    String nextRideId() {
        return String.valueOf(++rideSeq);
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    int code4() {
        return 1000 + random.nextInt(9000);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    // ---- customers and sessions

    Customer byPhone(String phone) {
        String d = digits(phone);
        for (Customer c : customers.values()) {
            if (digits(c.phone).equals(d)) {
                return c;
            }
        }
        return null;
    }

    Customer authenticate(String userType, String token, String phone) {
        String d = digits(phone);
        failIf(!"1".equals(userType) || token == null || d.isEmpty() || !token.equals(sessions.get(d)), 401,
                "token is not this phone's current session");
        Customer c = byPhone(d);
        failIf(c == null, 401, "no customer with this phone");
        return c;
    }

    AppliedPromo activePromo(Customer c) {
        AppliedPromo p = c.promo;
        return p != null && p.unused > 0 && p.promo.current() ? p : null;
    }

    // ---- distance, duration, fares

    double num(String key) {
        return settings.get(key).getAsDouble();
    }

    static double[] latLng(JsonObject loc) {
        Double lat = J.d(loc, "Latitude"), lng = J.d(loc, "Longitude");
        return lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180 ? null : new double[]{lat, lng};
    }

    /** A place as the app sends it: id, name, nickname and coordinates; null without coordinates. */
    JsonObject place(JsonObject in) {
        double[] p = latLng(in);
        if (p == null) {
            return null;
        }
        return J.obj("Id", J.s(in, "Id"), "Name", J.s(in, "Name"), "NickName", J.s(in, "NickName"),
                "Latitude", p[0], "Longitude", p[1]);
    }

    static double haversineKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Road distance in km: the straight distance times the road factor. */
    double roadKm(double[] a, double[] b) {
        return a == null || b == null ? 0 : haversineKm(a, b) * num("roadFactor");
    }

    int seconds(double km) {
        return (int) Math.round(km / num("averageSpeedKmh") * 3600);
    }

    /** base + per km + per minute (+ waiting), plus the category's tax in percent. */
    static double fare(Category c, double km, double minutes, double waitingCost) {
        return J.round2((c.base + c.perKm * km + c.perMin * minutes + waitingCost) * (1 + c.tax / 100.0));
    }

    static JsonObject element(double km, int seconds) {
        long m = Math.round(km * 1000);
        return J.obj("Duration", J.obj("Value", (double) seconds, "Text", Math.round(seconds / 60.0) + " mins"),
                "Distance", J.obj("Value", (double) m, "Text", String.format(Locale.ROOT, "%.1f km", m / 1000.0)),
                "status", "OK");
    }

    double[] driverPos(Driver d) {
        return new double[]{d.lat, d.lng};
    }

    /** Online drivers of a category within the nearby radius of a point, nearest first. */
    List<Driver> nearby(double[] p, String categoryId, boolean freeOnly) {
        List<Driver> out = new ArrayList<>();
        for (Driver d : drivers.values()) {
            if (d.online && (categoryId == null || categoryId.equals(d.categoryId)) && (!freeOnly || d.rideId == null)
                    && haversineKm(p, driverPos(d)) <= num("nearbyRadiusKm")) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparingDouble(d -> haversineKm(p, driverPos(d))));
        return out;
    }

    /** The service area: within serviceRadiusKm of some seeded driver. */
    boolean served(double[] p) {
        for (Driver d : drivers.values()) {
            if (haversineKm(p, driverPos(d)) <= num("serviceRadiusKm")) {
                return true;
            }
        }
        return false;
    }

    // ---- rides

    static boolean live(Ride r) {
        return r.status >= REQUESTED && r.status <= (r.type == 2 ? ORDER_AT_DROPOFF : STARTED);
    }

    Ride liveRide(Customer c) {
        Ride found = null;
        for (Ride r : rides.values()) {
            if (r.customerId.equals(c.id) && live(r)) {
                found = r;
            }
        }
        return found;
    }

    /** Whether a ride still waiting for a driver has a free driver who could take it. */
    boolean servable(Ride r) {
        if (r.preferredDriverId != null) {
            Driver d = drivers.get(r.preferredDriverId);
            return d != null && d.online && d.rideId == null;
        }
        return !nearby(latLng(r.source), r.categoryId, true).isEmpty();
    }

    void estimate(Ride r) {
        Category cat = categories.get(r.categoryId);
        r.estKm = roadKm(latLng(r.source), latLng(r.destination));
        r.estSeconds = seconds(r.estKm);
        r.estMin = fare(cat, r.estKm, r.estSeconds / 60.0, 0);
        r.estMax = J.round2(r.estMin * num("maxFareFactor"));
        r.estMinDisc = r.promoApplied ? r.promo.promo.apply(r.estMin) : r.estMin;
        r.estMaxDisc = r.promoApplied ? r.promo.promo.apply(r.estMax) : r.estMax;
    }

    // ---- JSON shapes of the app's models

    JsonObject currency() {
        return settings.getAsJsonObject("currency").deepCopy();
    }

    JsonObject wallet(Customer c) {
        return J.obj("Amount", J.round2(c.wallet), "Currency", J.obj("CurrencyName", J.s(currency(), "Title"),
                "CurrencyCode", J.s(currency(), "Code")));
    }

    JsonObject referralOffer() {
        JsonObject r = settings.getAsJsonObject("referral");
        return J.obj("Id", "1", "Amount", J.d(r, "Amount"), "Active", true, "currency",
                J.obj("CurrencyName", J.s(r, "CurrencyName"), "CurrencyCode", J.s(r, "CurrencyCode")));
    }

    static JsonObject promoJson(Promo p, Integer left) {
        return J.obj("Id", p.id, "Code", p.code, "codeTypes", J.obj("Id", "amount".equals(p.type) ? "2" : "1",
                        "Title", "amount".equals(p.type) ? "Amount" : "Percentage"),
                "Discount", p.discount, "MaximumAmount", p.maxAmount, "RideLimit", p.rideLimit,
                "StartDate", p.start, "EndDate", p.end, "totalCount", left);
    }

    static JsonObject appliedJson(AppliedPromo a, Customer c) {
        return a == null ? null : J.obj("Id", a.id, "UnusedPromoCount", a.unused, "promoCodes",
                promoJson(a.promo, a.unused), "customer", J.obj("Id", c.id));
    }

    /** CustomerModel, whole: what sign-in, registration and profile calls return. */
    JsonObject customerJson(Customer c) {
        return J.obj("Id", c.id, "FirstName", c.firstName, "LastName", c.lastName, "EmailAddress", c.email,
                "PhoneNumber", c.phone, "Image", c.image, "DateTime", c.created, "FireBaseToken", c.fireBaseToken,
                "VerifyCode", true, "VerifyPhone", true, "ActiveUser", true, "customerWallet", wallet(c),
                "lstCustomerEmergencyNumbers", c.emergency, "referralCode", c.referralCode,
                "referralCustomer", J.obj("isEligibleForReward", c.eligibleForReward,
                        "referralDiscount", referralOffer()),
                "referralDiscount", referralOffer(), "defaultLanguage", c.language, "customerLocation", c.location,
                "appliedPromoCode", appliedJson(activePromo(c), c));
    }

    /** VehicleCategoryModel and the history's RideTypeCategory in one object. */
    JsonObject categoryJson(Category c) {
        return J.obj("Id", c.id, "Title", c.title, "Logo", c.logo, "Currency", currency(), "BaseFare", c.base,
                "PerKilometerCost", c.perKm, "PerTimeCost", c.perMin, "Tax", c.tax,
                "TotalWaitingTime", num("freeWaitingMinutes"),
                "rideType", J.obj("Id", c.type.id, "Title", c.type.title, "Number", c.type.number));
    }

    /** DriverModel; isFavourite as the given customer has it. */
    JsonObject driverJson(Driver d, Customer viewer) {
        return J.obj("Id", d.id, "FirstName", d.firstName, "LastName", d.lastName, "PhoneNumber", d.phone,
                "ratings", J.obj("Id", d.id, "NumStars", d.ratingCount, "AverageRating", J.round2(d.rating)),
                "driverVehicle", J.obj("VehicleName", d.vehicleName, "ModelNumber", d.plate, "VehicleColor", d.color,
                        "vehicleType", J.obj("Id", String.valueOf(d.vehicleType),
                                "Title", d.vehicleType == 2 ? "Bike" : "Car", "Number", d.vehicleType)),
                "driverLocation", J.obj("Latitude", d.lat, "Longitude", d.lng),
                "isFavourite", viewer != null && viewer.favouriteDrivers.containsKey(d.id),
                "CompletedRides", d.completed, "stats", J.obj("TotalTrips", d.completed),
                "rideTypeCategory", categoryJson(categories.get(d.categoryId)));
    }

    static JsonObject statusJson(Ride r) {
        String[] titles = r.type == 2 ? ORDER_TITLES : RIDE_TITLES;
        return J.obj("Id", String.valueOf(r.status), "Number", r.status, "Title", titles[r.status]);
    }

    /** RideModel. */
    JsonObject rideJson(Ride r) {
        Customer c = customers.get(r.customerId);
        JsonObject card = null;
        for (JsonObject k : c.cards) {
            if (J.s(k, "Id").equals(r.cardId)) {
                card = k;
            }
        }
        JsonObject customer = J.obj("Id", c.id, "FirstName", c.firstName, "LastName", c.lastName,
                "PhoneNumber", c.phone, "EmailAddress", c.email, "customerWallet", wallet(c),
                "appliedPromoCode", r.promoApplied ? appliedJson(r.promo, c) : null, "customerCard", card,
                "customerLocation", c.location);
        JsonObject est = J.obj("Id", r.id, "EstimatedDistance", (double) Math.round(r.estKm * 1000),
                "EstimatedTime", (double) r.estSeconds, "EstimatedMinCost", r.estMin, "EstimatedMaxCost", r.estMax,
                "EstimatedMinDiscount", r.estMinDisc, "EstimatedMaxDiscount", r.estMaxDisc, "DateTime", r.created);
        return J.obj("Id", r.id, "DateTime", r.created, "Arrival", r.arrival, "rideStatus", statusJson(r),
                "driver", r.driverId == null ? null : driverJson(drivers.get(r.driverId), c), "customer", customer,
                "source", r.source, "destination", r.destination,
                "rideTypeCategory", categoryJson(categories.get(r.categoryId)), "PaymentType", r.paymentType,
                "RideType", r.type, "rideFare", r.fare, "estimatedFare", est, "isDestinationSet", r.destinationSet,
                "isPromoCodeApplied", r.promoApplied, "isWalletDeduction", r.walletDeduction,
                "rideDeliveryDetails", r.delivery);
    }

    /** RideDTO: the ride, and the distance/duration elements between driver, customer and places. */
    JsonObject rideDto(Ride r) {
        JsonObject dto = J.obj("ride", rideJson(r), "status", statusJson(r).get("Title").getAsString(),
                "notificationType", r.status);
        double[] src = latLng(r.source), dst = latLng(r.destination);
        if (dst != null) {
            double km = roadKm(src, dst);
            dto.add("DistancetoDestination", element(km, seconds(km)));
        }
        if (r.driverId != null) {
            double[] drv = driverPos(drivers.get(r.driverId));
            Customer c = customers.get(r.customerId);
            double[] cust = c.location != null ? latLng(c.location) : src;
            double toSrc = roadKm(drv, src), toCust = roadKm(cust, drv);
            dto.add("DistanceToSource", element(toSrc, seconds(toSrc)));
            dto.add("DistADurBwCustADvr", element(toCust, seconds(toCust)));
            if (dst != null) {
                double toDst = roadKm(drv, dst);
                dto.add("DistADurBwDvrADest", element(toDst, seconds(toDst)));
            }
        }
        return dto;
    }

    /** ScheduleRidesDTO (the same keys serve UpcomingRidesDTO). */
    JsonObject scheduleJson(Schedule s) {
        return J.obj("Id", s.id, "customer", J.obj("Id", s.customerId), "ScheduleDate", s.date,
                "ScheduleTime", s.time, "source", s.source, "destination", s.destination, "DateTime", s.created,
                "Price", String.valueOf(s.price), "Distance", s.distanceM,
                "RideTypeCat", categoryJson(categories.get(s.categoryId)), "Active", s.active,
                "isDestinationSet", s.destinationSet);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}

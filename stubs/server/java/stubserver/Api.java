/*
 * The stub server's account-side endpoints (part of the stand-in for the app's backend, see
 * StubServer): sign-in, profile, saved places, drivers, emergency numbers, fares, promo and
 * referral codes, wallet and cards (billing answers unpaid).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.J;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.AppliedPromo;
import stubserver.Store.Category;
import stubserver.Store.Customer;
import stubserver.Store.Driver;
import stubserver.Store.Promo;
import stubserver.Store.Ride;
import stubserver.Store.RideTypeDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.failIf;

final class Api {
    private static final String[] PLACE_TYPES = {"", "Home", "Work", "Other"};
    private final Store st;

    Api(Store st) {
        this.st = st;
    }

    void register(StubServer s) {
        s.on("GET", "/api/v1/ValidateNumber/{phone}", this::validateNumber);
        s.on("GET", "/api/v2/VerifyCustomerNumber/{phone}/{code}/{firebase}", this::verifyNumber);
        s.on("POST", "/api/v2/RegisterCustomer", this::registerCustomer);
        s.on("POST", "/api/v1/CustomerSignOut", this::signOut);
        s.on("POST", "/api/v1/UpdateCustomerProfile", this::updateProfile);
        s.on("POST", "/api/v1/UpdateCustomerLocation", this::updateLocation);
        s.on("POST", "/api/v6/UpdateCustomerLanaguage", this::updateLanguage);
        s.on("POST", "/api/v1/UpdateCustomerFireBaseToken", this::updateFirebaseToken);
        s.on("POST", "/api/v2/SaveFavouritePlace", this::savePlace);
        s.on("POST", "/api/v2/DeleteFavouritePlace", this::deletePlace);
        s.on("POST", "/api/v2/GetAllFavouritePlaces", this::allPlaces);
        s.on("POST", "/api/v4/GetAllNearbyDrivers", this::nearbyDrivers);
        s.on("POST", "/api/v2/SaveFavouriteDriver", this::saveFavouriteDriver);
        s.on("POST", "/api/v2/GetAllFavouriteDrivers", this::favouriteDrivers);
        s.on("POST", "/api/v5/SaveCustomerEmergencyNumber", this::saveEmergency);
        s.on("POST", "/api/v5/GetCustomerEmergencyNumbers", this::emergencyNumbers);
        s.on("POST", "/api/v5/RemoveCustomerEmergencyNumber", this::removeEmergency);
        s.on("POST", "/api/v6/EstimateFare", this::estimateFare);
        s.on("POST", "/api/v1/GetPromoCodeDetails", this::promoDetails);
        s.on("POST", "/api/v1/SaveCustomerPromoCode", this::savePromoCode);
        s.on("POST", "/api/v7/GetReferralDiscountCode", this::referralCode);
        s.on("POST", "/api/v2/GetCustomerWalletAmount", this::walletAmount);
        s.on("POST", "/api/v3/GetAllCustomerCards", this::cards);
        s.on("POST", "/api/v3/SaveCustomerCard", this::saveCard);
        s.on("POST", "/api/v3/RemoveCustomerCard", this::removeCard);
        s.on("POST", "/api/v3/PrepareCheckout", this::prepareCheckout);
        s.on("POST", "/api/v3/CheckPaymentResponse", this::checkPayment);
    }

    // ---- sign-in

    private String phoneParam(Req r) {
        String d = Store.digits(r.q("phone"));
        failIf(d.length() < 8 || d.length() > 15, 400, "not a phone number");
        return d;
    }

    private Object validateNumber(Req r) {
        String phone = phoneParam(r);
        int otp = st.code4();
        long validMs = (long) (st.num("otpValidSeconds") * 1000);
        st.otps.put(phone, new String[]{String.valueOf(otp), String.valueOf(System.currentTimeMillis() + validMs)});
        return J.obj("OTP", otp);
    }

    private Object verifyNumber(Req r) {
        String phone = phoneParam(r);
        String[] otp = st.otps.get(phone);
        String code = Store.digits(r.q("code")).replaceFirst("^0+", "");
        failIf(otp == null || Long.parseLong(otp[1]) < System.currentTimeMillis() || !code.equals(otp[0]), 406,
                "wrong or expired code");
        st.otps.remove(phone);
        st.verified.put(phone, Integer.parseInt(otp[0]));
        String token = st.token();
        st.sessions.put(phone, token);
        Customer c = st.byPhone(phone);
        String firebase = r.q("firebase");
        if (c != null && firebase != null && !firebase.equals("null")) {
            c.fireBaseToken = firebase;
        }
        return J.obj("token", token, "customerData", c == null ? null : st.customerJson(c));
    }

    private Object registerCustomer(Req r) {
        JsonObject in = J.o(r.body, "customer");
        String phone = Store.digits(J.s(in, "PhoneNumber"));
        Integer code = st.verified.get(phone);
        failIf(phone.isEmpty() || code == null || code != J.i(r.body, "code", -1), 406,
                "number not verified with this code");
        failIf(st.byPhone(phone) != null, 409, "a customer with this number exists");
        failIf(J.s(in, "FirstName") == null, 400, "FirstName is required");
        Customer c = new Customer();
        c.id = st.nextCustomerId();
        c.phone = "+" + phone;
        c.created = Store.now();
        applyProfile(c, in);
        c.fireBaseToken = J.s(in, "FireBaseToken");
        c.referralCode = c.firstName.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT) + c.id;
        String friendCode = J.s(in, "referralCode");
        for (Customer friend : st.customers.values()) {
            if (friendCode != null && friendCode.equalsIgnoreCase(friend.referralCode)) {
                c.referredBy = friend.id;
                c.eligibleForReward = true;
                c.wallet += J.d(st.referralOffer(), "Amount");
            }
        }
        st.customers.put(c.id, c);
        st.verified.remove(phone);
        String token = st.token();
        st.sessions.put(phone, token);
        return J.obj("customer", st.customerJson(c), "token", token);
    }

    private Object signOut(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        st.sessions.remove(Store.digits(c.phone));
        return J.obj("customer", J.obj("Id", c.id));
    }

    // ---- profile

    private static void applyProfile(Customer c, JsonObject in) {
        if (J.s(in, "FirstName") != null) {
            c.firstName = J.s(in, "FirstName");
        }
        if (J.s(in, "LastName") != null) {
            c.lastName = J.s(in, "LastName");
        }
        if (J.s(in, "EmailAddress") != null) {
            c.email = J.s(in, "EmailAddress");
        }
        if (J.s(in, "Image") != null) {
            c.image = J.s(in, "Image");
        }
    }

    private Object updateProfile(Req r) {
        JsonObject in = J.o(r.body, "customer");
        Customer c = r.auth(J.s(in, "Id"));
        String phone = Store.digits(J.s(in, "PhoneNumber"));
        if (!phone.isEmpty() && !phone.equals(Store.digits(c.phone))) { // the app goes on with the new number
            failIf(st.byPhone(phone) != null, 409, "a customer with this number exists");
            st.sessions.put(phone, st.sessions.remove(Store.digits(c.phone)));
            c.phone = "+" + phone;
        }
        applyProfile(c, in);
        return J.obj("customer", st.customerJson(c));
    }

    private Object updateLocation(Req r) {
        Customer c = r.auth(J.s(r.body, "Id"));
        JsonObject loc = st.place(J.o(r.body, "customerLocation"));
        failIf(loc == null, 400, "customerLocation needs Latitude and Longitude");
        c.location = loc;
        return J.obj("Id", c.id, "customerLocation", loc);
    }

    private Object updateLanguage(Req r) {
        Customer c = r.auth(J.s(r.body, "Id"));
        String lang = J.s(r.body, "defaultLanguage");
        failIf(lang == null, 400, "defaultLanguage is required");
        c.language = lang;
        return st.customerJson(c);
    }

    private Object updateFirebaseToken(Req r) {
        JsonObject in = J.o(r.body, "customer");
        Customer c = r.auth(J.s(in, "Id"));
        failIf(J.s(in, "FireBaseToken") == null, 400, "FireBaseToken is required");
        c.fireBaseToken = J.s(in, "FireBaseToken");
        return J.obj("customer", J.obj("Id", c.id, "FireBaseToken", c.fireBaseToken));
    }

    // ---- saved places

    private static boolean samePlace(JsonObject a, JsonObject b) {
        double[] p = Store.latLng(a), q = Store.latLng(b);
        return p != null && q != null && Math.abs(p[0] - q[0]) < 1e-4 && Math.abs(p[1] - q[1]) < 1e-4;
    }

    private JsonObject placesReply(Customer c, JsonObject place) {
        return J.obj("favouritePlace", J.obj("id", place == null ? null : J.s(place, "Id"),
                "customer", J.obj("Id", c.id), "Place", place, "lstFavouritePlaces", c.places));
    }

    private Object savePlace(Req r) {
        JsonObject in = J.o(r.body, "favouritePlace");
        Customer c = r.auth(J.s(J.o(in, "customer"), "Id"));
        JsonObject p = st.place(J.o(in, "Place"));
        failIf(p == null, 400, "Place needs Latitude and Longitude");
        int type = J.i(J.o(in, "Place", "placeTypes"), "Number", 3);
        type = type >= 1 && type <= 3 ? type : 3;
        int t = type;
        // one Home and one Work; a place saved again at the same spot is updated
        c.places.removeIf(old -> samePlace(old, p) || (t < 3 && J.i(J.o(old, "placeTypes"), "Number", 3) == t));
        p.addProperty("Id", st.nextId());
        p.add("placeTypes", J.obj("Id", String.valueOf(type), "Title", PLACE_TYPES[type], "Number", type));
        if (J.s(p, "NickName") == null) {
            p.addProperty("NickName", J.s(p, "Name") != null ? J.s(p, "Name") : PLACE_TYPES[type]);
        }
        c.places.add(p);
        return placesReply(c, p);
    }

    private Object deletePlace(Req r) {
        JsonObject in = J.o(r.body, "favouritePlace");
        Customer c = r.auth(J.s(J.o(in, "customer"), "Id"));
        JsonObject want = J.o(in, "Place");
        String id = J.s(want, "Id");
        JsonObject hit = null;
        for (JsonObject p : c.places) {
            if ((id != null && id.equals(J.s(p, "Id"))) || samePlace(p, want)) {
                hit = p;
            }
        }
        failIf(hit == null, 404, "no such saved place");
        c.places.remove(hit);
        return placesReply(c, hit);
    }

    private Object allPlaces(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        List<JsonObject> recent = new ArrayList<>();
        List<Ride> mine = new ArrayList<>();
        for (Ride ride : st.rides.values()) {
            if (ride.customerId.equals(c.id) && ride.destination != null) {
                mine.add(0, ride);
            }
        }
        for (Ride ride : mine) {
            boolean seen = recent.stream().anyMatch(o -> samePlace(J.o(o, "destionation"), ride.destination));
            if (!seen && recent.size() < 5) {
                recent.add(J.obj("source", ride.source, "destionation", ride.destination));
            }
        }
        JsonObject reply = J.obj("customer", J.obj("Id", c.id), "lstFavouritePlaces", c.places,
                "lstRecentLocations", recent, "apiKeyForPlaceSearch", J.s(st.settings, "apiKeyForPlaceSearch"));
        return c.places.isEmpty() && recent.isEmpty() ? new Reply(404, reply) : reply;
    }

    // ---- drivers

    private Object nearbyDrivers(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        double[] p = Store.latLng(J.o(r.body, "latLng"));
        failIf(p == null, 400, "latLng needs Latitude and Longitude");
        List<JsonObject> list = new ArrayList<>();
        for (Driver d : st.nearby(p, null, true)) {
            list.add(st.driverJson(d, c));
        }
        return J.obj("customer", J.obj("Id", c.id), "latLng", J.obj("Latitude", p[0], "Longitude", p[1]),
                "lstDrivers", list);
    }

    private Object saveFavouriteDriver(Req r) {
        JsonObject in = J.o(r.body, "favouritedriver");
        Customer c = r.auth(J.s(J.o(in, "customer"), "Id"));
        Driver d = st.drivers.get(J.s(J.o(in, "driver"), "Id"));
        failIf(d == null, 404, "no such driver");
        String catId = J.s(J.o(in, "rideTypeCategory"), "Id");
        Category cat = st.categories.get(catId != null && st.categories.containsKey(catId) ? catId : d.categoryId);
        if (c.favouriteDrivers.remove(d.id) == null) { // the same call saves and unsaves
            c.favouriteDrivers.put(d.id, cat.id);
        }
        return J.obj("favouritedriver", J.obj("customer", J.obj("Id", c.id), "driver", st.driverJson(d, c),
                "rideTypeCategory", st.categoryJson(cat)));
    }

    List<JsonObject> favourites(Customer c, String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, String> e : c.favouriteDrivers.entrySet()) {
            if (categoryId == null || categoryId.equals(e.getValue())) {
                JsonObject d = st.driverJson(st.drivers.get(e.getKey()), c);
                d.add("rideTypeCategory", st.categoryJson(st.categories.get(e.getValue())));
                out.add(d);
            }
        }
        return out;
    }

    private Object favouriteDrivers(Req r) {
        Customer c = r.auth(r.q("CustomerId"));
        JsonObject reply = J.obj("customer", J.obj("Id", c.id), "lstDrivers", favourites(c, null));
        return c.favouriteDrivers.isEmpty() ? new Reply(404, reply) : reply;
    }

    // ---- emergency numbers

    private JsonObject emergencyReply(Customer c) {
        return J.obj("Id", c.id, "lstCustomerEmergencyNumbers", c.emergency);
    }

    private Object saveEmergency(Req r) {
        Customer c = r.auth(J.s(r.body, "Id"));
        JsonObject in = J.o(r.body, "emergencyNumber");
        String number = J.s(in, "ContactNumber");
        failIf(number == null || Store.digits(number).length() < 3, 400, "ContactNumber is required");
        for (JsonObject e : c.emergency) {
            failIf(Store.digits(J.s(e, "ContactNumber")).equals(Store.digits(number)), 409, "number already saved");
        }
        failIf(c.emergency.size() >= 5, 406, "at most 5 emergency numbers");
        c.emergency.add(J.obj("Id", st.nextId(), "ContactName", J.s(in, "ContactName"), "ContactNumber", number));
        return emergencyReply(c);
    }

    private Object emergencyNumbers(Req r) {
        return emergencyReply(r.auth(r.q("CustomerId")));
    }

    private Object removeEmergency(Req r) {
        Customer c = r.auth();
        String id = r.q("EmergencyId");
        failIf(!c.emergency.removeIf(e -> J.s(e, "Id").equals(id)), 404, "no such emergency number");
        return emergencyReply(c);
    }

    // ---- fares, promo and referral codes

    private Object estimateFare(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        JsonObject src = st.place(J.o(r.body, "source")), dst = st.place(J.o(r.body, "destination"));
        failIf(src == null, 400, "source needs Latitude and Longitude");
        failIf(!st.served(Store.latLng(src)), 404, "no service at this place");
        double km = st.roadKm(Store.latLng(src), Store.latLng(dst));
        int sec = st.seconds(km);
        AppliedPromo promo = st.activePromo(c);
        JsonArray types = new JsonArray();
        for (RideTypeDef t : st.rideTypes) {
            List<JsonObject> cats = new ArrayList<>();
            for (Category cat : t.categories) {
                double min = Store.fare(cat, km, sec / 60.0, 0), max = J.round2(min * st.num("maxFareFactor"));
                JsonObject co = st.categoryJson(cat);
                co.addProperty("MinCost", min);
                co.addProperty("MaxCost", max);
                if (promo != null) { // the fare range after the discount, as the app shows it
                    JsonObject p = Store.promoJson(promo.promo, promo.unused);
                    p.addProperty("MinimumCost", promo.promo.apply(min));
                    p.addProperty("MaximumCost", promo.promo.apply(max));
                    co.add("promoCodes", p);
                }
                co.add("lstFavouriteDrivers", Store.array(favourites(c, cat.id)));
                cats.add(co);
            }
            types.add(J.obj("Id", t.id, "Title", t.title, "Number", t.number, "lstCategory", cats));
        }
        return J.obj("source", src, "destination", dst, "element", Store.element(km, sec), "lstRideType", types,
                "customer", J.obj("Id", c.id, "customerWallet", st.wallet(c),
                        "appliedPromoCode", Store.appliedJson(promo, c)));
    }

    private Object promoDetails(Req r) {
        Customer c = r.auth(r.q("CustomerId"));
        AppliedPromo p = st.activePromo(c);
        failIf(p == null, 404, "no promo code applied");
        return Store.promoJson(p.promo, p.unused);
    }

    private Object savePromoCode(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        String code = J.s(J.o(r.body, "promoCodes"), "Code");
        Promo p = code == null ? null : st.promos.get(code.toUpperCase(Locale.ROOT));
        failIf(p == null, 404, "unknown promo code");
        failIf(!p.current(), 406, "promo code not valid now");
        failIf(c.usedCodes.contains(p.code), 409, "promo code already used");
        AppliedPromo a = new AppliedPromo();
        a.id = st.nextId();
        a.promo = p;
        a.unused = p.rideLimit;
        c.promo = a;
        c.usedCodes.add(p.code);
        return Store.appliedJson(a, c);
    }

    private Object referralCode(Req r) {
        Customer c = r.auth(r.q("CustomerId"));
        return J.obj("customer", J.obj("Id", c.id, "referralCode", c.referralCode,
                        "referralDiscount", st.referralOffer(), "referralCustomer",
                        J.obj("isEligibleForReward", c.eligibleForReward, "referralDiscount", st.referralOffer())),
                "referralDiscount", st.referralOffer(), "status", "OK");
    }

    // ---- wallet, cards, checkout (billing: nothing is ever paid here)

    private Object walletAmount(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        return J.obj("customer", J.obj("Id", c.id, "customerWallet", st.wallet(c)));
    }

    private Object cards(Req r) {
        Customer c = r.auth(r.q("CustomerId"));
        JsonObject reply = J.obj("Customer", J.obj("Id", c.id), "lstCustomerCards", c.cards);
        return c.cards.isEmpty() ? new Reply(404, reply) : reply;
    }

    private Object saveCard(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "Customer"), "Id"));
        JsonObject checkout = st.checkouts.get(J.s(r.body, "Tokenization"));
        if (checkout == null || !J.b(checkout, "paid", false) || !c.id.equals(J.s(checkout, "customerId"))) {
            return new Reply(402, "card not saved: no paid checkout for this tokenization");
        }
        JsonObject card = J.obj("Id", st.nextId(), "CardName", J.s(r.body, "CardName"),
                "CustomerEmail", J.s(r.body, "CustomerEmail"), "Tokenization", J.s(r.body, "Tokenization"));
        c.cards.add(card);
        return "saved";
    }

    private Object removeCard(Req r) {
        Customer c = r.auth();
        String id = J.s(r.body, "Id");
        if (!c.cards.removeIf(k -> J.s(k, "Id").equals(id))) {
            return new Reply(404, "no such card");
        }
        return "removed";
    }

    private Object prepareCheckout(Req r) {
        Customer c = r.auth();
        Double amount = J.d(r.body, "amount");
        failIf(amount == null || amount <= 0 || J.s(r.body, "currency") == null, 400,
                "amount and currency are required");
        String id = st.token().toUpperCase(Locale.ROOT) + "." + st.nextId();
        st.checkouts.put(id, J.obj("id", id, "customerId", c.id, "amount", amount, "currency",
                J.s(r.body, "currency"), "paymentType", J.s(r.body, "paymentType"), "paid", false,
                "DateTime", Store.now()));
        return J.obj("id", id);
    }

    private Object checkPayment(Req r) {
        Customer c = r.auth(J.s(r.body, "customerId"));
        JsonObject checkout = st.checkouts.get(J.s(r.body, "resourcePath"));
        failIf(checkout == null || !c.id.equals(J.s(checkout, "customerId")), 404, "no such checkout");
        failIf(!J.b(checkout, "paid", false), 402, "checkout not paid");
        return checkout;
    }
}

/*
 * The stub server's ride endpoints (part of the stand-in for the app's backend, see StubServer):
 * booking, details, pending check and cancelling of rides and delivery orders, schedules,
 * feedback, history and chat notifications; and the driver app's part (/driver/...), which a run
 * calls to move a ride along as its driver would, plus two read-only /debug/... views.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.J;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.Store.Category;
import stubserver.Store.Customer;
import stubserver.Store.Driver;
import stubserver.Store.Ride;
import stubserver.Store.Schedule;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiFunction;

import static stubserver.Store.*;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failIf;

final class Rides {
    private final Store st;

    Rides(Store st) {
        this.st = st;
    }

    void register(StubServer s) {
        s.on("POST", "/api/v10/RequestForRide", r -> request(r, false));
        s.on("POST", "/api/delivery/v1/RequestForDelivery", r -> request(r, true));
        s.on("POST", "/api/v9/GetRideDetails", this::details);
        s.on("POST", "/api/delivery/v1/GetDeliveryDetails", this::details);
        s.on("POST", "/api/v3/CheckCustomerPendingRide", this::pending);
        s.on("POST", "/api/v2/CancelRideByCustomer", r -> cancelByCustomer(r, false, false));
        s.on("POST", "/api/v1/CancelRideByCustomer", r -> cancelByCustomer(r, false, true));
        s.on("POST", "/api/delivery/v2/CancelDeliveryByCustomer", r -> cancelByCustomer(r, true, false));
        s.on("POST", "/api/delivery/v1/CancelDeliveryByCustomer", r -> cancelByCustomer(r, true, true));
        s.on("POST", "/api/delivery/v1/GetDeliveryOrderList", this::orderList);
        s.on("POST", "/api/delivery/v1/UpdateDeliveryOrder", this::updateOrder);
        s.on("POST", "/api/v3/ScheduleRide", r -> schedule(r, true));
        s.on("POST", "/api/v3/UpdateScheduledRide", r -> schedule(r, false));
        s.on("POST", "/api/v3/GetAllScheduledRide", this::schedules);
        s.on("POST", "/api/v3/UpdateRideStatus", this::scheduleActive);
        s.on("POST", "/api/v1/SaveCustomerfeedback", this::feedback);
        s.on("POST", "/api/v3/GetCustomerRidesHistory", this::history);
        s.on("POST", "/api/v2/SendChatNotification", this::chat);
        s.on("ANY", "/driver/accept", this::accept);
        s.on("ANY", "/driver/arrive", this::arrive);
        s.on("ANY", "/driver/start", this::start);
        s.on("ANY", "/driver/finish", this::finish);
        s.on("ANY", "/driver/pay", this::pay);
        s.on("ANY", "/driver/cancel", this::driverCancel);
        s.on("ANY", "/driver/delivery/next", this::deliveryNext);
        s.on("ANY", "/driver/state", this::driverState);
        s.on("GET", "/debug/ride", this::debugRide);
        s.on("GET", "/debug/customer", this::debugCustomer);
    }

    private Ride own(Customer c, String rideId) {
        Ride ride = rideId == null ? null : st.rides.get(rideId);
        failIf(ride == null || !ride.customerId.equals(c.id), 404, "no such ride");
        return ride;
    }

    private void end(Ride ride, int status) {
        ride.status = status;
        ride.endedAt = System.currentTimeMillis();
        Driver d = ride.driverId == null ? null : st.drivers.get(ride.driverId);
        if (d != null && ride.id.equals(d.rideId)) {
            d.rideId = null;
        }
    }

    private static String clock(long epochMs) {
        return LocalTime.ofInstant(Instant.ofEpochMilli(epochMs), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private String eta(double[] from, double[] to) {
        return to == null ? null : clock(System.currentTimeMillis() + st.seconds(st.roadKm(from, to)) * 1000L);
    }

    // ---- booking

    private Object request(Req r, boolean deliveryPath) {
        JsonObject in = J.o(r.body, "ride");
        Customer c = r.auth(J.s(J.o(in, "customer"), "Id"));
        Category cat = st.categories.get(J.s(J.o(in, "rideTypeCategory"), "Id"));
        failIf(cat == null || (deliveryPath && cat.type.number != 2), 400, "unknown rideTypeCategory");
        JsonObject src = st.place(J.o(in, "source")), dst = st.place(J.o(in, "destination"));
        failIf(src == null, 400, "source needs Latitude and Longitude");
        failIf(st.liveRide(c) != null, 403, "customer has a pending ride");
        int pay = J.i(in, "PaymentType", 1) == 2 ? 2 : 1;
        String cardId = J.s(J.o(in, "customer", "customerCard"), "Id");
        failIf(pay == 2 && c.cards.stream().noneMatch(k -> J.s(k, "Id").equals(cardId)), 402, "no such card");
        String preferred = J.s(J.o(in, "driver"), "Id");
        double[] p = latLng(src);
        if (preferred != null) {
            Driver d = st.drivers.get(preferred);
            failIf(d == null || !d.online || !d.categoryId.equals(cat.id), 406, "requested partner offline");
            failIf(d.rideId != null, 409, "requested partner busy");
        } else if (st.nearby(p, cat.id, false).isEmpty()) {
            throw fail(404, "no driver found near the pickup");
        } else if (st.nearby(p, cat.id, true).isEmpty()) {
            throw fail(501, "all drivers busy");
        }
        Ride ride = new Ride();
        ride.id = st.nextRideId();
        ride.customerId = c.id;
        ride.categoryId = cat.id;
        ride.type = cat.type.number;
        ride.status = REQUESTED;
        ride.source = src;
        ride.destination = dst;
        ride.destinationSet = dst != null && J.b(in, "isDestinationSet", true);
        ride.paymentType = pay;
        ride.cardId = pay == 2 ? cardId : null;
        ride.walletDeduction = J.b(in, "isWalletDeduction", true);
        ride.promo = st.activePromo(c);
        ride.promoApplied = ride.promo != null;
        ride.preferredDriverId = preferred;
        ride.created = now();
        if (ride.type == 2) {
            ride.delivery = deliveryDetails(J.o(in, "rideDeliveryDetails"), null);
        }
        st.estimate(ride);
        st.rides.put(ride.id, ride);
        return st.rideDto(ride);
    }

    /** RideDeliveryDetails from the request, merged into the stored one when updating. */
    private JsonObject deliveryDetails(JsonObject in, JsonObject old) {
        JsonObject d = old != null ? old.deepCopy() : J.obj("Id", st.nextId(), "ExpectedAmount", 0.0);
        in = in == null ? new JsonObject() : in;
        for (String k : new String[]{"Items", "Comments", "StoreDescription", "DeliveryDescription"}) {
            if (J.s(in, k) != null) {
                d.addProperty(k, J.s(in, k));
            }
        }
        Double expected = J.d(in, "ExpectedAmount");
        if (expected != null) {
            failIf(expected < 0, 400, "ExpectedAmount must not be negative");
            d.addProperty("ExpectedAmount", expected);
        }
        if (old == null || J.get(in, "lstDeliveryOrders") != null) {
            Set<String> known = new HashSet<>();
            J.a(d, "lstDeliveryOrders").forEach(e -> known.add(J.s(e.getAsJsonObject(), "Id")));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : J.a(in, "lstDeliveryOrders")) {
                JsonObject it = e.isJsonObject() ? e.getAsJsonObject() : null;
                if (J.s(it, "Title") != null) {
                    String id = J.s(it, "Id");
                    items.add(J.obj("Id", id != null && known.contains(id) ? id : st.nextId(), "Title",
                            J.s(it, "Title"), "Quantity", J.s(it, "Quantity") == null ? "1" : J.s(it, "Quantity")));
                }
            }
            d.add("lstDeliveryOrders", array(items));
        }
        return d;
    }

    private Object details(Req r) {
        Customer c = r.auth();
        Ride ride = own(c, J.s(J.o(r.body, "ride"), "Id"));
        if (ride.status == REQUESTED && ride.driverId == null && !st.servable(ride)) {
            end(ride, NO_DRIVER);
        }
        failIf(ride.status == NO_DRIVER, 501, "no driver took the ride");
        return st.rideDto(ride);
    }

    private Object pending(Req r) {
        Ride ride = st.liveRide(r.auth(r.q("CustomerId")));
        return ride == null ? new Reply(404, null) : st.rideDto(ride);
    }

    private Object cancelByCustomer(Req r, boolean deliveryOnly, boolean byBody) {
        Ride ride;
        if (byBody) {
            JsonObject in = J.o(r.body, "ride");
            ride = own(r.auth(J.s(J.o(in, "customer"), "Id")), J.s(in, "Id"));
        } else {
            ride = st.liveRide(r.auth(r.q("customerId")));
            failIf(ride == null, 404, "no pending ride");
        }
        failIf(deliveryOnly && ride.type != 2, 404, "not a delivery order");
        failIf(!live(ride) || ride.status >= (ride.type == 2 ? ORDER_READY : STARTED), 406,
                "the ride can no longer be cancelled");
        end(ride, CANCELLED);
        return st.rideDto(ride);
    }

    private Object orderList(Req r) {
        Ride ride = st.liveRide(r.auth(r.q("CustomerId")));
        failIf(ride == null || ride.type != 2, 404, "no open delivery order");
        return st.rideDto(ride);
    }

    private Object updateOrder(Req r) {
        JsonObject in = J.o(r.body, "ride");
        Ride ride = own(r.auth(J.s(J.o(in, "customer"), "Id")), J.s(in, "Id"));
        failIf(ride.type != 2, 404, "not a delivery order");
        failIf(ride.status >= ORDER_READY, 406, "the order can no longer change");
        ride.delivery = deliveryDetails(J.o(in, "rideDeliveryDetails"), ride.delivery);
        return st.rideDto(ride);
    }

    // ---- schedules

    private static final DateTimeFormatter[] DATE_IN = {
            DateTimeFormatter.ofPattern("u-M-d"), DateTimeFormatter.ofPattern("M/d/u")};
    private static final DateTimeFormatter[] TIME_IN = {
            DateTimeFormatter.ofPattern("H:m"),
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("h:m a").toFormatter(Locale.ENGLISH)};

    private static <T> T parse(String text, DateTimeFormatter[] formats, BiFunction<String, DateTimeFormatter, T> how) {
        for (DateTimeFormatter f : formats) {
            try {
                return how.apply(text.trim(), f);
            } catch (DateTimeParseException | NullPointerException e) {
                // next format
            }
        }
        throw fail(400, "cannot read date or time: " + text);
    }

    /** ScheduleRide (create) and UpdateScheduledRide (change what the body gives). */
    private Object schedule(Req r, boolean create) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        Schedule s = create ? new Schedule() : st.schedules.get(J.s(r.body, "Id"));
        failIf(s == null || (!create && (!s.customerId.equals(c.id) || !s.active)), 404, "no such scheduled ride");
        String catId = J.s(J.o(r.body, "RideTypeCat"), "Id");
        Category cat = st.categories.get(catId != null ? catId : s.categoryId);
        JsonObject src = st.place(J.o(r.body, "source"));
        src = src != null ? src : s.source;
        JsonObject dst = J.get(r.body, "destination") != null || create
                ? st.place(J.o(r.body, "destination")) : s.destination;
        String date = J.s(r.body, "ScheduleDate") != null || create ? J.s(r.body, "ScheduleDate") : s.date;
        String time = J.s(r.body, "ScheduleTime") != null || create ? J.s(r.body, "ScheduleTime") : s.time;
        failIf(cat == null || src == null, 400, "RideTypeCat and source are required");
        LocalDate day = parse(date, DATE_IN, LocalDate::parse);
        LocalTime at = parse(time, TIME_IN, LocalTime::parse);
        failIf(LocalDateTime.of(day, at).isBefore(LocalDateTime.now()), 406, "the scheduled time has passed");
        if (create) {
            s.id = st.nextId();
            s.customerId = c.id;
            s.created = now();
            st.schedules.put(s.id, s);
        }
        s.categoryId = cat.id;
        s.source = src;
        s.destination = dst;
        s.destinationSet = dst != null;
        s.date = day.format(DATE);
        s.time = at.format(TIME);
        double km = st.roadKm(latLng(src), latLng(dst));
        s.distanceM = Math.round(km * 1000);
        s.price = J.round2(fare(cat, km, st.seconds(km) / 60.0, 0) * st.num("maxFareFactor"));
        return st.scheduleJson(s);
    }

    private static LocalDateTime when(Schedule s) {
        return LocalDateTime.of(LocalDate.parse(s.date, DATE), LocalTime.parse(s.time, TIME));
    }

    private Object schedules(Req r) {
        Customer c = r.auth(r.q("CustomerId"));
        List<Schedule> mine = new ArrayList<>();
        st.schedules.values().stream().filter(s -> s.active && s.customerId.equals(c.id)).forEach(mine::add);
        failIf(mine.isEmpty(), 404, "no scheduled rides");
        mine.sort(Comparator.comparing(Rides::when));
        List<JsonObject> list = new ArrayList<>();
        mine.forEach(s -> list.add(st.scheduleJson(s)));
        return J.obj("customer", J.obj("Id", c.id), "lstScheduledRides", list);
    }

    /** UpdateRideStatus: a schedule with Active false is deleted (the app's "delete schedule"). */
    private Object scheduleActive(Req r) {
        Customer c = r.auth(J.s(J.o(r.body, "customer"), "Id"));
        Schedule s = st.schedules.get(J.s(r.body, "Id"));
        failIf(s == null || !s.customerId.equals(c.id) || !s.active, 404, "no such scheduled ride");
        s.active = J.b(r.body, "Active", false);
        return st.scheduleJson(s);
    }

    // ---- after the ride

    private Object feedback(Req r) {
        JsonObject in = J.o(r.body, "feedback");
        Customer c = r.auth(J.s(J.o(in, "ride", "customer"), "Id"));
        Ride ride = own(c, J.s(J.o(in, "ride"), "Id"));
        boolean done = ride.type == 2 ? ride.status == ORDER_PAID : ride.status == FINISHED || ride.status == PAID;
        failIf(!done, 406, "the ride is not finished");
        failIf(ride.feedback != null, 409, "feedback already given");
        int stars = Math.max(0, Math.min(5, J.i(in, "TotalStars", 0)));
        ride.feedback = J.obj("Id", st.nextId(), "TotalStars", stars == 0 ? null : stars,
                "ComplimentText", J.s(in, "ComplimentText"));
        if (stars > 0) { // 0 is a skipped rating
            Driver d = st.drivers.get(ride.driverId);
            d.rating = (d.rating * d.ratingCount + stars) / ++d.ratingCount;
        }
        return st.rideDto(ride);
    }

    private Object history(Req r) {
        JsonObject cd = J.o(r.body, "customerDetails");
        Customer c = r.auth(J.s(cd, "Id"));
        int type = J.i(r.body, "rideType", 0);
        int page = Math.max(1, r.qd("pageIndex") == null ? 1 : r.qd("pageIndex").intValue());
        int size = Math.max(1, Math.min(100, r.qd("pageSize") == null ? 10 : r.qd("pageSize").intValue()));
        List<Ride> done = new ArrayList<>();
        for (Ride ride : st.rides.values()) {
            if (ride.customerId.equals(c.id) && !live(ride) && ride.driverId != null && (type == 0 || ride.type == type)) {
                done.add(0, ride);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(done.size(), page * size); i++) {
            items.add(historyItem(done.get(i), c));
        }
        return J.obj("customerDetails", J.obj("Id", c.id, "FirstName", c.firstName, "LastName", c.lastName,
                "PhoneNumber", c.phone, "lstRideDetails", items), "rideType", type);
    }

    /** LstRideDetail. */
    private JsonObject historyItem(Ride ride, Customer c) {
        LocalDateTime t = LocalDateTime.parse(ride.created, STAMP);
        return J.obj("Id", ride.id, "Date", t.format(DATE), "Time", t.format(TIME),
                "driver", st.driverJson(st.drivers.get(ride.driverId), c),
                "rideTypeCategory", st.categoryJson(st.categories.get(ride.categoryId)),
                "source", ride.source, "destination", ride.destination, "rideStatus", statusJson(ride),
                "rideFare", ride.fare != null ? ride.fare : J.obj("Id", ride.id, "currency", st.currency()),
                "rideTimings", J.obj("Id", ride.id, "Active", false,
                        "RideStartTime", ride.startedAt == 0 ? null : stamp(ride.startedAt),
                        "RideEndTime", ride.endedAt == 0 ? null : stamp(ride.endedAt)),
                "lstwaypoints", new ArrayList<JsonObject>(),
                "customerFeedback", ride.feedback != null ? ride.feedback : J.obj("Id", ride.id));
    }

    private static String stamp(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(STAMP);
    }

    private Object chat(Req r) {
        Customer c = r.auth(J.s(r.body, "senderId"));
        Driver d = st.drivers.get(J.s(J.o(r.body, "driver"), "Id"));
        failIf(d == null, 404, "no such driver");
        failIf(J.s(r.body, "message") == null, 400, "message is required");
        String name = J.s(r.body, "senderName");
        JsonObject sent = J.obj("Id", st.nextId(), "message", J.s(r.body, "message"), "senderId", c.id,
                "senderName", name != null ? name : c.firstName + " " + c.lastName,
                "driver", J.obj("Id", d.id, "FirstName", d.firstName, "LastName", d.lastName), "DateTime", now());
        st.chats.add(sent);
        return sent;
    }

    // ---- the driver app's part

    private Ride rideParam(Req r) {
        Ride ride = r.q("rideId") == null ? null : st.rides.get(r.q("rideId"));
        failIf(ride == null, 404, "no such ride");
        return ride;
    }

    private static void need(Ride ride, int status, String step) {
        failIf(ride.status != status, 409, "cannot " + step + ": the ride is " + statusJson(ride).get("Title").getAsString());
    }

    private Object accept(Req r) {
        Ride ride = rideParam(r);
        need(ride, REQUESTED, "accept");
        String id = r.q("driverId") != null ? r.q("driverId") : ride.preferredDriverId;
        Driver d;
        if (id != null) {
            d = st.drivers.get(id);
            failIf(d == null, 404, "no such driver");
            failIf(ride.preferredDriverId != null && !id.equals(ride.preferredDriverId), 409,
                    "the ride was requested from driver " + ride.preferredDriverId);
            failIf(!d.online || !d.categoryId.equals(ride.categoryId), 406, "driver offline or of another category");
            failIf(d.rideId != null, 409, "driver busy");
        } else {
            List<Driver> free = st.nearby(latLng(ride.source), ride.categoryId, true);
            failIf(free.isEmpty(), 404, "no free driver near the pickup");
            d = free.get(0);
        }
        d.rideId = ride.id;
        ride.driverId = d.id;
        ride.status = ACCEPTED;
        ride.arrival = eta(st.driverPos(d), latLng(ride.source));
        return st.rideDto(ride);
    }

    private Ride normalRide(Req r) {
        Ride ride = rideParam(r);
        failIf(ride.type == 2, 400, "a delivery order moves with /driver/delivery/next");
        return ride;
    }

    private void moveDriver(Ride ride, double[] p) {
        Driver d = st.drivers.get(ride.driverId);
        d.lat = p[0];
        d.lng = p[1];
    }

    private Object arrive(Req r) {
        Ride ride = normalRide(r);
        need(ride, ACCEPTED, "arrive");
        moveDriver(ride, latLng(ride.source));
        ride.status = ARRIVED;
        ride.arrivedAt = System.currentTimeMillis();
        ride.arrival = clock(ride.arrivedAt);
        return st.rideDto(ride);
    }

    private Object start(Req r) {
        Ride ride = normalRide(r);
        need(ride, ARRIVED, "start");
        ride.status = STARTED;
        ride.startedAt = System.currentTimeMillis();
        ride.arrival = eta(latLng(ride.source), latLng(ride.destination));
        return st.rideDto(ride);
    }

    /** Ends the trip where the driver drops off (lat/lng, else the destination) and computes the fare. */
    private Object finish(Req r) {
        Ride ride = normalRide(r);
        need(ride, STARTED, "finish");
        Double lat = r.qd("lat"), lng = r.qd("lng");
        double[] drop = lat != null && lng != null ? new double[]{lat, lng} : latLng(ride.destination);
        failIf(drop == null, 400, "an open trip needs lat and lng of the drop-off");
        if (ride.destination == null || !ride.destinationSet) {
            ride.destination = J.obj("Name", "Drop-off", "Latitude", drop[0], "Longitude", drop[1]);
        }
        moveDriver(ride, drop);
        double km = st.roadKm(latLng(ride.source), drop);
        double waitMin = Math.max(0, (ride.startedAt - ride.arrivedAt) / 60000.0 - st.num("freeWaitingMinutes"));
        Category cat = st.categories.get(ride.categoryId);
        settle(ride, km, fare(cat, km, st.seconds(km) / 60.0, J.round2(waitMin * cat.perMin)), 0, J.round2(waitMin * cat.perMin));
        st.drivers.get(ride.driverId).completed++;
        end(ride, FINISHED);
        return st.rideDto(ride);
    }

    /** The ride's fare (service fare plus goods), promo on the service fare, wallet deduction. */
    private void settle(Ride ride, double km, double serviceFare, double goods, double waitingCost) {
        Customer c = st.customers.get(ride.customerId);
        Category cat = st.categories.get(ride.categoryId);
        double total = J.round2(serviceFare + goods);
        double discounted = ride.promoApplied ? J.round2(total - ride.promo.promo.discountOn(serviceFare)) : total;
        double wallet = ride.walletDeduction ? J.round2(Math.min(Math.max(c.wallet, 0), discounted)) : 0;
        c.wallet = J.round2(c.wallet - wallet);
        if (ride.promoApplied) {
            ride.promo.unused = Math.max(0, ride.promo.unused - 1);
        }
        ride.fare = J.obj("Id", st.nextId(), "TotalDistance", J.round2(km), "TotalFareTime",
                Math.round(st.seconds(km) / 60.0) + " mins", "datetime", now(), "currency", st.currency(),
                "RideTax", String.valueOf(J.round2(serviceFare - serviceFare / (1 + cat.tax / 100.0))),
                "TotalFare", total, "DiscountedAmount", discounted, "WalletDeduction", wallet,
                "TotalWaitingTimeCost", waitingCost);
    }

    /** Payment collected (what promo and wallet left); a referred customer's first paid ride rewards the friend. */
    private void paid(Ride ride) {
        ride.fare.addProperty("TotalFarePaid", J.round2(ride.fare.get("DiscountedAmount").getAsDouble()
                - ride.fare.get("WalletDeduction").getAsDouble()));
        Customer c = st.customers.get(ride.customerId);
        Customer friend = c.referredBy == null ? null : st.customers.get(c.referredBy);
        if (friend != null && c.eligibleForReward) {
            friend.wallet = J.round2(friend.wallet + J.d(st.referralOffer(), "Amount"));
            c.eligibleForReward = false;
        }
    }

    private Object pay(Req r) {
        Ride ride = normalRide(r);
        need(ride, FINISHED, "take payment");
        paid(ride);
        ride.status = PAID;
        return st.rideDto(ride);
    }

    /** Before a driver took it: no driver found (9). After: cancelled by the driver (7; a delivery 8). */
    private Object driverCancel(Req r) {
        Ride ride = rideParam(r);
        if (ride.status == REQUESTED && ride.driverId == null) {
            end(ride, NO_DRIVER);
        } else if (ride.type == 1 && (ride.status == ACCEPTED || ride.status == ARRIVED)) {
            end(ride, CANCELLED_BY_DRIVER);
        } else if (ride.type == 2 && ride.status >= ORDER_ACCEPTED && ride.status <= ORDER_AT_PICKUP) {
            end(ride, CANCELLED);
        } else {
            throw fail(409, "cannot cancel: the ride is " + statusJson(ride).get("Title").getAsString());
        }
        return st.rideDto(ride);
    }

    /** Moves a delivery order one step: accepted, started, at pickup, ready, at drop-off, paid. */
    private Object deliveryNext(Req r) {
        Ride ride = rideParam(r);
        failIf(ride.type != 2, 400, "not a delivery order");
        Category cat = st.categories.get(ride.categoryId);
        double[] src = latLng(ride.source), dst = latLng(ride.destination);
        long now = System.currentTimeMillis();
        switch (ride.status) {
            case ORDER_ACCEPTED -> {
                ride.startedAt = now;
                ride.arrival = eta(st.driverPos(st.drivers.get(ride.driverId)), src);
            }
            case ORDER_STARTED -> {
                moveDriver(ride, src);
                ride.arrivedAt = now;
            }
            case ORDER_AT_PICKUP -> {
                Double amount = r.qd("amount");
                amount = amount != null ? amount : J.d(ride.delivery, "ExpectedAmount");
                failIf(amount == null || amount < 0, 400, "amount of the order must not be negative");
                double km = st.roadKm(src, dst);
                ride.delivery.addProperty("TotalAmount", J.round2(amount));
                ride.delivery.addProperty("DeliveryFee", fare(cat, km, st.seconds(km) / 60.0, 0));
                ride.arrival = eta(src, dst);
            }
            case ORDER_READY -> {
                if (dst != null) {
                    moveDriver(ride, dst);
                }
                ride.delivery.addProperty("VerificationCode", String.valueOf(st.code4()));
            }
            case ORDER_AT_DROPOFF -> {
                failIf(ride.paymentType == 2 && !J.s(ride.delivery, "VerificationCode").equals(r.q("code")), 406,
                        "wrong verification code");
                settle(ride, st.roadKm(src, dst), ride.delivery.get("DeliveryFee").getAsDouble(),
                        ride.delivery.get("TotalAmount").getAsDouble(), 0);
                paid(ride);
                st.drivers.get(ride.driverId).completed++;
                end(ride, ORDER_PAID);
                return st.rideDto(ride);
            }
            default -> throw fail(409, "cannot move the order: it is " + statusJson(ride).get("Title").getAsString()
                    + (ride.status == ORDER ? " (accept it with /driver/accept first)" : ""));
        }
        ride.status++;
        return st.rideDto(ride);
    }

    /** Sets a driver online or offline and/or moves them (online=true|false, lat, lng). */
    private Object driverState(Req r) {
        Driver d = r.q("driverId") == null ? null : st.drivers.get(r.q("driverId"));
        failIf(d == null, 404, "no such driver");
        if (r.q("online") != null) {
            d.online = Boolean.parseBoolean(r.q("online"));
        }
        Double lat = r.qd("lat"), lng = r.qd("lng");
        if (lat != null && lng != null) {
            d.lat = lat;
            d.lng = lng;
        }
        JsonObject out = st.driverJson(d, null);
        out.addProperty("online", d.online);
        J.put(out, "rideId", d.rideId);
        return out;
    }

    // ---- read-only views for tests

    private Object debugRide(Req r) {
        Ride ride = rideParam(r);
        JsonObject out = st.rideDto(ride);
        J.put(out, "preferredDriverId", ride.preferredDriverId);
        J.put(out, "feedback", ride.feedback);
        return out;
    }

    private Object debugCustomer(Req r) {
        String phone = Store.digits(r.q("phone"));
        Customer c = st.byPhone(phone);
        String[] otp = st.otps.get(phone);
        failIf(c == null && otp == null, 404, "no customer and no code for this number");
        JsonObject out = J.obj("customer", c == null ? null : st.customerJson(c), "otp", otp == null ? null : otp[0],
                "signedIn", st.sessions.containsKey(phone));
        if (c != null) {
            out.add("favouriteDrivers", J.el(new ArrayList<>(c.favouriteDrivers.keySet())));
            out.add("places", array(c.places));
            out.add("chats", array(st.chats.stream().filter(m -> c.id.equals(J.s(m, "senderId"))).toList()));
            out.add("cards", array(c.cards));
            out.add("checkouts", array(st.checkouts.values().stream().filter(k -> c.id.equals(J.s(k, "customerId"))).toList()));
        }
        return out;
    }
}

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
        Ride x = rideId == null ? null : st.rides.get(rideId);
        failIf(x == null || !x.customerId.equals(c.id), 404, "no such ride");
        return x;
    }

    private void end(Ride x, int status) {
        x.status = status;
        x.endedAt = System.currentTimeMillis();
        Driver d = x.driverId == null ? null : st.drivers.get(x.driverId);
        if (d != null && x.id.equals(d.rideId)) {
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
        Ride x = new Ride();
        x.id = st.nextRideId();
        x.customerId = c.id;
        x.categoryId = cat.id;
        x.type = cat.type.number;
        x.status = REQUESTED;
        x.source = src;
        x.destination = dst;
        x.destinationSet = dst != null && J.b(in, "isDestinationSet", true);
        x.paymentType = pay;
        x.cardId = pay == 2 ? cardId : null;
        x.walletDeduction = J.b(in, "isWalletDeduction", true);
        x.promo = st.activePromo(c);
        x.promoApplied = x.promo != null;
        x.preferredDriverId = preferred;
        x.created = now();
        if (x.type == 2) {
            x.delivery = deliveryDetails(J.o(in, "rideDeliveryDetails"), null);
        }
        st.estimate(x);
        st.rides.put(x.id, x);
        return st.rideDto(x);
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
        Ride x = own(c, J.s(J.o(r.body, "ride"), "Id"));
        if (x.status == REQUESTED && x.driverId == null && !st.servable(x)) {
            end(x, NO_DRIVER);
        }
        failIf(x.status == NO_DRIVER, 501, "no driver took the ride");
        return st.rideDto(x);
    }

    private Object pending(Req r) {
        Ride x = st.liveRide(r.auth(r.q("CustomerId")));
        return x == null ? new Reply(404, null) : st.rideDto(x);
    }

    private Object cancelByCustomer(Req r, boolean deliveryOnly, boolean byBody) {
        Ride x;
        if (byBody) {
            JsonObject in = J.o(r.body, "ride");
            x = own(r.auth(J.s(J.o(in, "customer"), "Id")), J.s(in, "Id"));
        } else {
            x = st.liveRide(r.auth(r.q("customerId")));
            failIf(x == null, 404, "no pending ride");
        }
        failIf(deliveryOnly && x.type != 2, 404, "not a delivery order");
        failIf(!live(x) || x.status >= (x.type == 2 ? ORDER_READY : STARTED), 406,
                "the ride can no longer be cancelled");
        end(x, CANCELLED);
        return st.rideDto(x);
    }

    private Object orderList(Req r) {
        Ride x = st.liveRide(r.auth(r.q("CustomerId")));
        failIf(x == null || x.type != 2, 404, "no open delivery order");
        return st.rideDto(x);
    }

    private Object updateOrder(Req r) {
        JsonObject in = J.o(r.body, "ride");
        Ride x = own(r.auth(J.s(J.o(in, "customer"), "Id")), J.s(in, "Id"));
        failIf(x.type != 2, 404, "not a delivery order");
        failIf(x.status >= ORDER_READY, 406, "the order can no longer change");
        x.delivery = deliveryDetails(J.o(in, "rideDeliveryDetails"), x.delivery);
        return st.rideDto(x);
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
        s.price = J.r2(fare(cat, km, st.seconds(km) / 60.0, 0) * st.num("maxFareFactor"));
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
        Ride x = own(c, J.s(J.o(in, "ride"), "Id"));
        boolean done = x.type == 2 ? x.status == ORDER_PAID : x.status == FINISHED || x.status == PAID;
        failIf(!done, 406, "the ride is not finished");
        failIf(x.feedback != null, 409, "feedback already given");
        int stars = Math.max(0, Math.min(5, J.i(in, "TotalStars", 0)));
        x.feedback = J.obj("Id", st.nextId(), "TotalStars", stars == 0 ? null : stars,
                "ComplimentText", J.s(in, "ComplimentText"));
        if (stars > 0) { // 0 is a skipped rating
            Driver d = st.drivers.get(x.driverId);
            d.rating = (d.rating * d.ratingCount + stars) / ++d.ratingCount;
        }
        return st.rideDto(x);
    }

    private Object history(Req r) {
        JsonObject cd = J.o(r.body, "customerDetails");
        Customer c = r.auth(J.s(cd, "Id"));
        int type = J.i(r.body, "rideType", 0);
        int page = Math.max(1, r.qd("pageIndex") == null ? 1 : r.qd("pageIndex").intValue());
        int size = Math.max(1, Math.min(100, r.qd("pageSize") == null ? 10 : r.qd("pageSize").intValue()));
        List<Ride> done = new ArrayList<>();
        for (Ride x : st.rides.values()) {
            if (x.customerId.equals(c.id) && !live(x) && x.driverId != null && (type == 0 || x.type == type)) {
                done.add(0, x);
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
    private JsonObject historyItem(Ride x, Customer c) {
        LocalDateTime t = LocalDateTime.parse(x.created, STAMP);
        return J.obj("Id", x.id, "Date", t.format(DATE), "Time", t.format(TIME),
                "driver", st.driverJson(st.drivers.get(x.driverId), c),
                "rideTypeCategory", st.categoryJson(st.categories.get(x.categoryId)),
                "source", x.source, "destination", x.destination, "rideStatus", statusJson(x),
                "rideFare", x.fare != null ? x.fare : J.obj("Id", x.id, "currency", st.currency()),
                "rideTimings", J.obj("Id", x.id, "Active", false,
                        "RideStartTime", x.startedAt == 0 ? null : stamp(x.startedAt),
                        "RideEndTime", x.endedAt == 0 ? null : stamp(x.endedAt)),
                "lstwaypoints", new ArrayList<JsonObject>(),
                "customerFeedback", x.feedback != null ? x.feedback : J.obj("Id", x.id));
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
        Ride x = r.q("rideId") == null ? null : st.rides.get(r.q("rideId"));
        failIf(x == null, 404, "no such ride");
        return x;
    }

    private static void need(Ride x, int status, String step) {
        failIf(x.status != status, 409, "cannot " + step + ": the ride is " + statusJson(x).get("Title").getAsString());
    }

    private Object accept(Req r) {
        Ride x = rideParam(r);
        need(x, REQUESTED, "accept");
        String id = r.q("driverId") != null ? r.q("driverId") : x.preferredDriverId;
        Driver d;
        if (id != null) {
            d = st.drivers.get(id);
            failIf(d == null, 404, "no such driver");
            failIf(x.preferredDriverId != null && !id.equals(x.preferredDriverId), 409,
                    "the ride was requested from driver " + x.preferredDriverId);
            failIf(!d.online || !d.categoryId.equals(x.categoryId), 406, "driver offline or of another category");
            failIf(d.rideId != null, 409, "driver busy");
        } else {
            List<Driver> free = st.nearby(latLng(x.source), x.categoryId, true);
            failIf(free.isEmpty(), 404, "no free driver near the pickup");
            d = free.get(0);
        }
        d.rideId = x.id;
        x.driverId = d.id;
        x.status = ACCEPTED;
        x.arrival = eta(st.driverPos(d), latLng(x.source));
        return st.rideDto(x);
    }

    private Ride normalRide(Req r) {
        Ride x = rideParam(r);
        failIf(x.type == 2, 400, "a delivery order moves with /driver/delivery/next");
        return x;
    }

    private void moveDriver(Ride x, double[] p) {
        Driver d = st.drivers.get(x.driverId);
        d.lat = p[0];
        d.lng = p[1];
    }

    private Object arrive(Req r) {
        Ride x = normalRide(r);
        need(x, ACCEPTED, "arrive");
        moveDriver(x, latLng(x.source));
        x.status = ARRIVED;
        x.arrivedAt = System.currentTimeMillis();
        x.arrival = clock(x.arrivedAt);
        return st.rideDto(x);
    }

    private Object start(Req r) {
        Ride x = normalRide(r);
        need(x, ARRIVED, "start");
        x.status = STARTED;
        x.startedAt = System.currentTimeMillis();
        x.arrival = eta(latLng(x.source), latLng(x.destination));
        return st.rideDto(x);
    }

    /** Ends the trip where the driver drops off (lat/lng, else the destination) and computes the fare. */
    private Object finish(Req r) {
        Ride x = normalRide(r);
        need(x, STARTED, "finish");
        Double lat = r.qd("lat"), lng = r.qd("lng");
        double[] drop = lat != null && lng != null ? new double[]{lat, lng} : latLng(x.destination);
        failIf(drop == null, 400, "an open trip needs lat and lng of the drop-off");
        if (x.destination == null || !x.destinationSet) {
            x.destination = J.obj("Name", "Drop-off", "Latitude", drop[0], "Longitude", drop[1]);
        }
        moveDriver(x, drop);
        double km = st.roadKm(latLng(x.source), drop);
        double waitMin = Math.max(0, (x.startedAt - x.arrivedAt) / 60000.0 - st.num("freeWaitingMinutes"));
        Category cat = st.categories.get(x.categoryId);
        settle(x, km, fare(cat, km, st.seconds(km) / 60.0, J.r2(waitMin * cat.perMin)), 0, J.r2(waitMin * cat.perMin));
        st.drivers.get(x.driverId).completed++;
        end(x, FINISHED);
        return st.rideDto(x);
    }

    /** The ride's fare (service fare plus goods), promo on the service fare, wallet deduction. */
    private void settle(Ride x, double km, double serviceFare, double goods, double waitingCost) {
        Customer c = st.customers.get(x.customerId);
        Category cat = st.categories.get(x.categoryId);
        double total = J.r2(serviceFare + goods);
        double discounted = x.promoApplied ? J.r2(total - x.promo.promo.discountOn(serviceFare)) : total;
        double wallet = x.walletDeduction ? J.r2(Math.min(Math.max(c.wallet, 0), discounted)) : 0;
        c.wallet = J.r2(c.wallet - wallet);
        if (x.promoApplied) {
            x.promo.unused = Math.max(0, x.promo.unused - 1);
        }
        x.fare = J.obj("Id", st.nextId(), "TotalDistance", J.r2(km), "TotalFareTime",
                Math.round(st.seconds(km) / 60.0) + " mins", "datetime", now(), "currency", st.currency(),
                "RideTax", String.valueOf(J.r2(serviceFare - serviceFare / (1 + cat.tax / 100.0))),
                "TotalFare", total, "DiscountedAmount", discounted, "WalletDeduction", wallet,
                "TotalWaitingTimeCost", waitingCost);
    }

    /** Payment collected (what promo and wallet left); a referred customer's first paid ride rewards the friend. */
    private void paid(Ride x) {
        x.fare.addProperty("TotalFarePaid", J.r2(x.fare.get("DiscountedAmount").getAsDouble()
                - x.fare.get("WalletDeduction").getAsDouble()));
        Customer c = st.customers.get(x.customerId);
        Customer friend = c.referredBy == null ? null : st.customers.get(c.referredBy);
        if (friend != null && c.eligibleForReward) {
            friend.wallet = J.r2(friend.wallet + J.d(st.referralOffer(), "Amount"));
            c.eligibleForReward = false;
        }
    }

    private Object pay(Req r) {
        Ride x = normalRide(r);
        need(x, FINISHED, "take payment");
        paid(x);
        x.status = PAID;
        return st.rideDto(x);
    }

    /** Before a driver took it: no driver found (9). After: cancelled by the driver (7; a delivery 8). */
    private Object driverCancel(Req r) {
        Ride x = rideParam(r);
        if (x.status == REQUESTED && x.driverId == null) {
            end(x, NO_DRIVER);
        } else if (x.type == 1 && (x.status == ACCEPTED || x.status == ARRIVED)) {
            end(x, CANCELLED_BY_DRIVER);
        } else if (x.type == 2 && x.status >= ORDER_ACCEPTED && x.status <= ORDER_AT_PICKUP) {
            end(x, CANCELLED);
        } else {
            throw fail(409, "cannot cancel: the ride is " + statusJson(x).get("Title").getAsString());
        }
        return st.rideDto(x);
    }

    /** Moves a delivery order one step: accepted, started, at pickup, ready, at drop-off, paid. */
    private Object deliveryNext(Req r) {
        Ride x = rideParam(r);
        failIf(x.type != 2, 400, "not a delivery order");
        Category cat = st.categories.get(x.categoryId);
        double[] src = latLng(x.source), dst = latLng(x.destination);
        long now = System.currentTimeMillis();
        switch (x.status) {
            case ORDER_ACCEPTED -> {
                x.startedAt = now;
                x.arrival = eta(st.driverPos(st.drivers.get(x.driverId)), src);
            }
            case ORDER_STARTED -> {
                moveDriver(x, src);
                x.arrivedAt = now;
            }
            case ORDER_AT_PICKUP -> {
                Double amount = r.qd("amount");
                amount = amount != null ? amount : J.d(x.delivery, "ExpectedAmount");
                failIf(amount == null || amount < 0, 400, "amount of the order must not be negative");
                double km = st.roadKm(src, dst);
                x.delivery.addProperty("TotalAmount", J.r2(amount));
                x.delivery.addProperty("DeliveryFee", fare(cat, km, st.seconds(km) / 60.0, 0));
                x.arrival = eta(src, dst);
            }
            case ORDER_READY -> {
                if (dst != null) {
                    moveDriver(x, dst);
                }
                x.delivery.addProperty("VerificationCode", String.valueOf(st.code4()));
            }
            case ORDER_AT_DROPOFF -> {
                failIf(x.paymentType == 2 && !J.s(x.delivery, "VerificationCode").equals(r.q("code")), 406,
                        "wrong verification code");
                settle(x, st.roadKm(src, dst), x.delivery.get("DeliveryFee").getAsDouble(),
                        x.delivery.get("TotalAmount").getAsDouble(), 0);
                paid(x);
                st.drivers.get(x.driverId).completed++;
                end(x, ORDER_PAID);
                return st.rideDto(x);
            }
            default -> throw fail(409, "cannot move the order: it is " + statusJson(x).get("Title").getAsString()
                    + (x.status == ORDER ? " (accept it with /driver/accept first)" : ""));
        }
        x.status++;
        return st.rideDto(x);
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
        Ride x = rideParam(r);
        JsonObject out = st.rideDto(x);
        J.put(out, "preferredDriverId", x.preferredDriverId);
        J.put(out, "feedback", x.feedback);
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

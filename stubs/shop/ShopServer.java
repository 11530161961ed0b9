package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the shop's customer API server, which cannot be reached from here. Serves the
 * app's eight calls under /customer_api/v2/ from one JSON data file (shop-data.json beside this
 * file): it prices and checks orders against the menu, keeps table bookings and payment intents,
 * and answers loyalty for the token sent. State lives in memory for the server's life.
 */
public final class ShopServer {

    /**
     * The system property MyOrdersAPIClient reads its base URL from.
     */
    public static final String BASE_URL_PROPERTY = "myorders.baseUrl";

    public static final String DATA_FILE = "stubs/shop/shop-data.json";

    /**
     * The data served; a test may change it, e.g. close the merchant.
     */
    public final JsonObject data;

    public final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    public final List<JsonObject> bookings = new CopyOnWriteArrayList<>();
    public final List<JsonObject> paymentIntents = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public ShopServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/customer_api/v2/", this::handle);
        server.start();
    }

    /**
     * Starts a server with the shipped data on a free port and points the app at it.
     */
    public static ShopServer start() throws IOException {
        ShopServer shop = new ShopServer(load(DATA_FILE), 0);
        System.setProperty(BASE_URL_PROPERTY, shop.baseUrl());
        return shop;
    }

    public static JsonObject load(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/customer_api/v2/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: the port (0 or none for a free one) and the data file.
     */
    public static void main(String[] args) throws Exception {
        ShopServer shop = new ShopServer(load(args.length > 1 ? args[1] : DATA_FILE),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop serving at " + shop.baseUrl() + " (run the app with -D" + BASE_URL_PROPERTY + "="
                + shop.baseUrl() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/customer_api/v2/".length());
        String route = exchange.getRequestMethod() + " " + call;
        int status = 200;
        JsonElement answer;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            switch (route) {
                case "GET merchant": answer = data.get("merchant"); break;
                case "GET promotions": answer = data.get("promotions"); break;
                case "GET table_booking": answer = data.get("tableBookingOptions"); break;
                case "POST loyalty": answer = loyalty(body); break;
                case "POST order": answer = order(body); break;
                case "POST create_payment_intent": answer = paymentIntent(body); break;
                case "POST validate_payment_methods": answer = validate(body); break;
                case "POST table_booking": answer = booking(body); break;
                default:
                    status = 404;
                    answer = error("No such call: " + route);
            }
        } catch (Failure e) {
            status = e.status;
            answer = error(e.getMessage());
        } catch (RuntimeException e) {
            // A missing or malformed field is the caller's fault.
            status = 400;
            answer = error(e.toString());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject loyalty(JsonObject request) {
        JsonObject loyalty = data.getAsJsonObject("loyalty");
        JsonElement token = request.get("accountSecretToken");
        JsonElement balance = token == null ? null : loyalty.getAsJsonObject("balances").get(token.getAsString());
        JsonObject customer = new JsonObject();
        customer.addProperty("balance", balance == null ? 0 : balance.getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("customerLoyalty", customer);
        answer.add("scheme", loyalty.get("scheme"));
        return answer;
    }

    /**
     * Prices each line from the menu and the order from its lines, discounts, delivery, charges
     * and surcharge, and places it when it matches the amount sent. A refusal is still a 200, with
     * no reference, an error code and a message.
     */
    private JsonObject order(JsonObject order) {
        JsonObject merchant = data.getAsJsonObject("merchant");
        boolean deferred = order.has("deferredDelivery") && merchant.get("allowsOrdersWhenClosed").getAsBoolean();
        if (merchant.get("closed").getAsBoolean() && !deferred) {
            return refusal("Closed", "Sorry, we are not taking orders at the moment.");
        }
        boolean collection = !order.has("deliveryAddress");
        boolean redeeming = order.has("loyaltyRedemption") && order.get("loyaltyRedemption").getAsBoolean();
        BigDecimal subtotal = BigDecimal.ZERO;
        int freeItems = 0;
        JsonArray lines = array(order, "orderItems");
        if (lines.isEmpty()) {
            return refusal("EMPTY_ORDER", "The order has no items.");
        }
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = find(menuItems(), line.get("id").getAsInt());
            if (item == null) {
                return refusal("UNKNOWN_ITEM", "Item " + line.get("id") + " is not on the menu.");
            }
            BigDecimal unit = item.get(collection && item.has("collectionPrice") ? "collectionPrice" : "price")
                    .getAsBigDecimal();
            for (String kind : new String[]{"option", "extra"}) {
                for (JsonElement id : array(line, kind + "ChoiceIds")) {
                    JsonObject choice = find(choices(item, kind + "s"), id.getAsInt());
                    if (choice == null) {
                        return refusal("UNKNOWN_ITEM", "Choice " + id + " is not offered with " + item.get("name").getAsString() + ".");
                    }
                    unit = unit.add(choice.get("price").getAsBigDecimal());
                }
            }
            BigDecimal sent = line.get("unitPrice").getAsBigDecimal();
            int quantity = line.get("quantity").getAsInt();
            if (redeeming && sent.signum() == 0 && item.has("loyaltyFreeItem") && item.get("loyaltyFreeItem").getAsBoolean()) {
                freeItems += quantity;
                continue;
            }
            if (unit.compareTo(sent) != 0) {
                return refusal("PRICE_CHANGED", item.get("name").getAsString() + " costs " + unit + ".");
            }
            subtotal = subtotal.add(unit.multiply(BigDecimal.valueOf(quantity)));
        }
        JsonObject scheme = data.getAsJsonObject("loyalty").getAsJsonObject("scheme");
        if (freeItems > 1 || freeItems == 1 && subtotal.compareTo(scheme.get("minRedemptionOrderValue").getAsBigDecimal()) < 0) {
            return refusal("LOYALTY_REDEMPTION_FAILED", "A free item needs an order of "
                    + scheme.get("minRedemptionOrderValue").getAsString() + " or more.");
        }
        BigDecimal total = subtotal.subtract(sum(array(order, "discounts"))).add(sum(array(order, "orderCharges")));
        for (String amount : new String[]{"deliveryAmount", "paymentSurcharge"}) {
            total = order.has(amount) ? total.add(order.get(amount).getAsBigDecimal()) : total;
        }
        // The app sends amounts rounded half up to pence. A card order placed ahead of its payment
        // carries neither a nonce nor the surcharge, though its amount includes the merchant's surcharge.
        BigDecimal amount = order.get("amount").getAsBigDecimal();
        boolean ahead = !order.has("paymentNonce") && !order.has("paymentSurcharge") && merchant.has("paymentSurcharge")
                && total.add(merchant.get("paymentSurcharge").getAsBigDecimal()).setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(amount) == 0;
        total = total.setScale(2, BigDecimal.ROUND_HALF_UP);
        if (total.compareTo(amount) != 0 && !ahead) {
            return refusal("PRICE_MISMATCH", "The order comes to " + total + ".");
        }
        String reference = "MO-" + (1001 + orders.size());
        order.addProperty("orderReference", reference);
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderReference", reference);
        return answer;
    }

    private JsonObject paymentIntent(JsonObject request) {
        int amount = request.get("amount").getAsInt();
        if (amount <= 0) {
            throw new Failure(400, "The amount must be at least 1 penny.");
        }
        String id = "pi_" + UUID.randomUUID().toString().replace("-", "");
        JsonObject intent = new JsonObject();
        intent.addProperty("stripePaymentIntentId", id);
        intent.addProperty("clientSecret", id + "_secret_" + UUID.randomUUID().toString().replace("-", ""));
        intent.addProperty("amount", amount);
        paymentIntents.add(intent);
        return intent;
    }

    private JsonObject validate(JsonObject request) {
        JsonObject customer = request.has("customer") ? request.getAsJsonObject("customer") : new JsonObject();
        for (String field : new String[]{"name", "email", "phone"}) {
            if (!customer.has(field) || customer.get(field).getAsString().trim().isEmpty()) {
                throw new Failure(422, "The customer's " + field + " is missing.");
            }
        }
        return new JsonObject();
    }

    private JsonObject booking(JsonObject booking) {
        JsonObject options = data.getAsJsonObject("tableBookingOptions");
        if (!options.get("bookATable").getAsBoolean()) {
            throw new Failure(422, "Tables cannot be booked.");
        }
        for (String field : new String[]{"date", "time", "partySize", "name"}) {
            if (!booking.has(field) || booking.get(field).getAsString().trim().isEmpty()) {
                throw new Failure(422, "The booking's " + field + " is missing.");
            }
        }
        int party = Integer.parseInt(booking.get("partySize").getAsString());
        if (party < 1 || party > options.get("maxTableSize").getAsInt()) {
            throw new Failure(422, "Tables seat 1 to " + options.get("maxTableSize") + ".");
        }
        String reference = "TB-" + (1001 + bookings.size());
        booking.addProperty("bookingReference", reference);
        bookings.add(booking);
        JsonObject answer = new JsonObject();
        answer.addProperty("bookingReference", reference);
        return answer;
    }

    private JsonArray menuItems() {
        JsonArray items = new JsonArray();
        for (JsonElement category : data.getAsJsonObject("merchant").getAsJsonObject("menu").getAsJsonArray("categories")) {
            items.addAll(category.getAsJsonObject().getAsJsonArray("menuItems"));
        }
        return items;
    }

    private static JsonArray choices(JsonObject item, String kind) {
        JsonArray choices = new JsonArray();
        for (JsonElement group : array(item, kind)) {
            choices.addAll(group.getAsJsonObject().getAsJsonArray("choices"));
        }
        return choices;
    }

    private static JsonObject find(JsonArray objects, int id) {
        for (JsonElement object : objects) {
            if (object.getAsJsonObject().get("id").getAsInt() == id) {
                return object.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement array = object.get(name);
        return array == null || array.isJsonNull() ? new JsonArray() : array.getAsJsonArray();
    }

    private static BigDecimal sum(JsonArray amounts) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement amount : amounts) {
            sum = sum.add(amount.getAsJsonObject().get("amount").getAsBigDecimal());
        }
        return sum;
    }

    private static JsonObject refusal(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.add("orderReference", null);
        answer.addProperty("error", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    /**
     * Answers the call with an error status.
     */
    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}

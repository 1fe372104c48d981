// Stand-in for the shop's servers: the SOAP services (login, address validation, the
// elektroskandia checkout) and the push registration.
package stubs.server;

import android.util.Log;

import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.resources.DomainType;
import com.pelmeria.android.resources.contract.Contract;
import com.pelmeria.android.resources.order.Delivery;
import com.pelmeria.android.resources.order.DeliveryState;
import com.pelmeria.android.resources.order.Order;
import com.pelmeria.android.resources.order.OrderDetail;
import com.pelmeria.android.resources.order.OrderFields;
import com.pelmeria.android.resources.order.OrderState;
import com.pelmeria.android.resources.position.Position;
import com.pelmeria.android.resources.position.PositionFields;
import com.pelmeria.android.resources.position.PositionWithId;
import com.pelmeria.android.resources.position.StandardArticleReference;
import com.pelmeria.android.resources.price.MonetaryPrice;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.resources.store.Store;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.util.IdUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Part of the server stand-in: the app's SOAP 1.1 services (login, logout, touchSession,
 * validateAddress and the elektroskandia checkout: getDeliveryDates, getSummary, ping,
 * placeOrder) and the push registration. Each answer is computed from the request and the shop
 * data: users, login domains, zip codes, delivery lead times, fees and prices. A request is
 * dispatched on the qualified name of the Body's first element; answers are compact XML, and
 * faults come with HTTP status 500 and an element named after the fault in their detail.
 */
class SoapHandler implements HttpHandler {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String X = "urn:com/pelmeria/xml";
    private static final String T = "urn:com/pelmeria/xml/types";
    private static final String E = "urn:com/pelmeria/xml/elektroskandia";
    private static final String ET = "urn:com/pelmeria/xml/elektroskandia/types";
    private static final String ORDER_EXCEPTION = "OrderException";
    private static final ZoneId ZONE = ZoneId.of("Europe/Stockholm");

    /** A SOAP fault: its message and the element of its detail (none for a client error). */
    private static class Fault extends Exception {
        final String namespace;
        final String name;

        Fault(String namespace, String name, String message) {
            super(message);
            this.namespace = namespace;
            this.name = name;
        }
    }

    /** A priced order: the summary's content, its amounts and what the customer is told. */
    private static class Summary {
        final StringBuilder xml = new StringBuilder();
        final List<String> information = new ArrayList<String>();
        long subTotal;
        long total;
    }

    private final Server _server;
    /** the confirmation of each placed order by checkout id */
    private final Map<String, String> _orders = new HashMap<String, String>();
    private int _nextOrderNumber;
    /** the push registrations by installation id: the posted fields */
    private final Map<String, Map<String, String>> _pushRegistrations = new ConcurrentHashMap<String, Map<String, String>>();

    SoapHandler(Server server) {
        _server = server;
        List<String[]> orderNumber = server.getData().getSettings("ordernumber");
        _nextOrderNumber = orderNumber.isEmpty() ? 1 : Integer.parseInt(orderNumber.get(0)[0]);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Element request = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = first(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), ENV, "Body");
            request = body != null ? first(body, null, null) : null;
        } catch (Exception e) {
            Log.w(Server.LOG_TAG, "No SOAP request to " + exchange.getRequestURI() + ": " + e);
        }
        if (request == null) {
            Server.sendError(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "SOAP 1.1 request expected");
            return;
        }
        try {
            reply(exchange, HttpURLConnection.HTTP_OK, answer(request));
        } catch (Fault fault) {
            reply(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, fault(fault));
        } catch (IOException | RuntimeException e) {
            Log.e(Server.LOG_TAG, "SOAP request " + request.getLocalName() + " failed", e);
            reply(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, fault(new Fault(null, null, e.toString())));
        }
    }

    private String answer(Element request) throws Fault, IOException {
        switch ("{" + request.getNamespaceURI() + "}" + request.getLocalName()) {
            case "{" + X + "}login":
                return login(request);
            case "{" + X + "}logout":
                String sessionId = text(request, X, "sessionId");
                if (sessionId != null) {
                    _server.closeSession(sessionId);
                }
                return response(X, "logout", "", "");
            case "{" + X + "}touchSession":
                session(request, X);
                return response(X, "touchSession", "", "");
            case "{" + X + "}validateAddress":
                session(request, X);
                String problem = addressProblem(first(request, X, "address"));
                if (problem != null) {
                    throw new Fault(X, "AddressInvalidException", problem);
                }
                return response(X, "validateAddress", "", "");
            case "{" + E + "}getDeliveryDates":
                return getDeliveryDates(request);
            case "{" + E + "}getSummary":
                Summary summary = summary(request, session(request, E));
                return response(E, "getSummary", "", summary.xml.toString());
            case "{" + E + "}ping":
                return response(E, "ping", "", "");
            case "{" + E + "}placeOrder":
                return placeOrder(request);
            default:
                throw new Fault(null, null, "Unknown operation {" + request.getNamespaceURI() + "}" + request.getLocalName());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // login and address validation
    // ---------------------------------------------------------------------------------------------

    private String login(Element request) throws Fault {
        ShopData data = _server.getData();
        Element context = first(request, X, "requestContext");
        if (context != null && !context.getAttribute("tenantId").equals(String.valueOf(data.getTenantId()))) {
            throw new Fault(X, "DomainException", "Unknown tenant " + context.getAttribute("tenantId"));
        }
        Element principal = first(request, X, "principal");
        if (principal != null && principal.hasAttribute("domainname") && !known(data.getSettings("domain"), principal.getAttribute("domainname"))) {
            throw new Fault(X, "DomainException", "Unknown domain " + principal.getAttribute("domainname"));
        }
        ShopData.User user = principal != null ? data.getUsers().get(principal.getAttribute("username")) : null;
        if (user == null || !user.password.equals(text(request, X, "password"))) {
            throw new Fault(X, "AuthenticationException", "Wrong user name or password");
        }
        StringBuilder content = new StringBuilder();
        for (String permission : user.permissions) {
            content.append(element("ns:permissions", "", escape(permission)));
        }
        content.append(element("ns:sessionId", "", _server.openSession(user)));
        return response(X, "login", "", content.toString());
    }

    /**
     * @return the user of the request's session
     * @throws Fault SessionExpiredException (in the namespace of the service) for an unknown or
     *         ended session
     */
    private ShopData.User session(Element request, String namespace) throws Fault {
        ShopData.User user = _server.getSessionUser(text(request, namespace, "sessionId"));
        if (user == null) {
            throw new Fault(namespace, "SessionExpiredException", "Your session has expired, please log in again");
        }
        return user;
    }

    /**
     * An address is valid when its zip lies in one of the zip ranges of its country and its town
     * is the range's town.
     *
     * @return what is wrong with an address element, null if it is valid
     */
    private String addressProblem(Element address) {
        Element postal = address != null ? first(address, T, "postalAddress") : null;
        if (postal == null) {
            return "The address has no postal address";
        }
        String zip = postal.getAttribute("zip").replace(" ", "");
        String town = postal.getAttribute("town").trim();
        String country = postal.getAttribute("countryCode");
        if (!zip.matches("\\d{5}")) {
            return "The postal code \"" + postal.getAttribute("zip") + "\" is not a postal code of 5 digits";
        }
        String shown = zip.substring(0, 3) + " " + zip.substring(3);
        boolean countryKnown = false;
        for (String[] range : _server.getData().getSettings("zip")) {
            if (country.isEmpty() || range[0].equalsIgnoreCase(country)) {
                countryKnown = true;
                if (zip.compareTo(range[1]) >= 0 && zip.compareTo(range[2]) <= 0) {
                    String rangeTown = join(range, 3);
                    return rangeTown.equalsIgnoreCase(town) ? null
                            : town.isEmpty() ? "The town is missing (" + shown + " is in " + rangeTown + ")"
                            : "The postal code " + shown + " belongs to " + rangeTown + ", not to " + town;
                }
            }
        }
        return countryKnown ? "The postal code " + shown + " is unknown" : "There are no deliveries to the country " + country;
    }

    // ---------------------------------------------------------------------------------------------
    // checkout
    // ---------------------------------------------------------------------------------------------

    private String getDeliveryDates(Element request) throws Fault, IOException {
        ShopData.User user = session(request, E);
        int shopId = shopId(request);
        price(request, shopId, new StringBuilder());
        String method = text(request, E, "deliveryMethod");
        List<LocalDate> dates = deliveryDates(method);
        target(request, method, shopId, user);
        StringBuilder content = new StringBuilder();
        for (LocalDate date : dates) {
            content.append(element("ns:deliveryDate", "", date.toString()));
        }
        return response(E, "getDeliveryDates", "", content.toString());
    }

    private String placeOrder(Element request) throws Fault, IOException {
        ShopData.User user = session(request, E);
        String checkoutId = text(request, E, "checkoutId");
        if (checkoutId == null || checkoutId.isEmpty()) {
            throw new Fault(E, ORDER_EXCEPTION, "The order has no checkout id");
        }
        synchronized (_orders) {
            String confirmation = _orders.get(checkoutId);
            if (confirmation == null) {
                Summary summary = summary(request, user);
                String number = String.valueOf(_nextOrderNumber++);
                StringBuilder content = new StringBuilder(element("ns:informationEntry", "", "Your order " + number + " has been received"));
                for (String entry : summary.information) {
                    content.append(element("ns:informationEntry", "", escape(entry)));
                }
                content.append(element("ns:informationEntry", "", "Total " + String.format("%d,%02d", summary.total / 100, summary.total % 100) + " SEK"));
                confirmation = response(E, "placeOrder", attribute("orderNumber", number), content.toString());
                storeOrder(user, number, first(request, E, "purchaseOrder"), summary);
                _orders.put(checkoutId, confirmation);
            }
            return confirmation;
        }
    }

    /**
     * Prices the request's purchase order: the positions, the fees of its delivery method and
     * what the customer is told about the delivery. A pick-up order names a store of the shop; a
     * delivery names one of the user's addresses or a valid one-off address and a possible
     * delivery date.
     */
    private Summary summary(Element request, ShopData.User user) throws Fault, IOException {
        Element order = first(request, E, "purchaseOrder");
        if (order == null) {
            throw new Fault(E, ORDER_EXCEPTION, "The request has no purchase order");
        }
        int shopId = shopId(request);
        String method = first(order, E, "pickupStoreId") != null ? "PICK_UP" : "DELIVERY";
        Summary summary = new Summary();
        String store = target(order, method, shopId, user);
        if (store != null) {
            summary.information.add("Pick-up at " + store);
        } else {
            String text = text(order, E, "deliveryDate");
            if (text == null || text.length() < 10) {
                throw new Fault(E, ORDER_EXCEPTION, "Please choose a delivery date");
            }
            LocalDate date = LocalDate.parse(text.substring(0, 10));
            LocalDate first = deliveryDates(method).get(0);
            if (!isBusinessDay(date) || date.isBefore(first)) {
                throw new Fault(E, ORDER_EXCEPTION, "There is no delivery on " + date + "; the first possible delivery date is " + first);
            }
            summary.information.add("Delivery on " + date);
        }
        long subTotal = price(order, shopId, summary.xml);
        summary.subTotal = subTotal;
        summary.total = subTotal;
        for (String[] fee : _server.getData().getSettings("fee")) {
            long freeFrom = Long.parseLong(fee[2]);
            if (fee[0].equals(method) && (freeFrom == 0 || subTotal < freeFrom)) {
                summary.total += Long.parseLong(fee[1]);
                summary.xml.append(element("t:feePosition", attribute("name", join(fee, 3)) + attribute("amount", fee[1]), ""));
            }
        }
        StringBuilder entries = new StringBuilder();
        for (String entry : summary.information) {
            entries.append(element("et:informationEntry", "", escape(entry)));
        }
        summary.xml.append(element("t:summaryFields", " xsi:type=\"et:ElektroskandiaSummaryFields\"", entries.toString()));
        summary.xml.insert(0, "<ns:summary xmlns:t=\"" + T + "\" xmlns:et=\"" + ET + "\" xmlns:xsi=\"" + XSI + "\""
                + attribute("subTotal", String.valueOf(subTotal)) + attribute("total", String.valueOf(summary.total)) + ">");
        summary.xml.append("</ns:summary>");
        return summary;
    }

    /**
     * Prices the positions below an element, amount = price x quantity (0 for an article whose
     * price is given on request), and writes each as a summary article position.
     *
     * @return the sum of the amounts
     * @throws Fault OrderException for no positions or an article that the shop doesn't have
     */
    private long price(Element parent, int shopId, StringBuilder xml) throws Fault {
        List<Element> positions = children(parent, E, "position");
        if (positions.isEmpty()) {
            throw new Fault(E, ORDER_EXCEPTION, "The basket is empty");
        }
        long sum = 0;
        for (Element position : positions) {
            Element reference = first(position, T, "reference");
            String articleId = reference != null ? reference.getAttribute("articleId") : "";
            String key = null;
            if (reference != null && reference.getAttributeNS(XSI, "type").endsWith("StandardArticleReference")) {
                try {
                    key = String.valueOf(IdUtil.bytesToId(IdUtil.base64ToByteArray(articleId)));
                } catch (RuntimeException e) {
                    // more than 4 bytes: no article id
                }
            }
            Object price = key != null && dataInstance("shop " + shopId, "ARTICLE", key) != null ? dataInstance("shared", "PRICE", key) : null;
            if (price == null) {
                throw new Fault(E, ORDER_EXCEPTION, "The article " + (key != null ? key : articleId) + " can't be ordered");
            }
            int quantity = Integer.parseInt(position.getAttribute("quantity"));
            long amount = price instanceof MonetaryPrice ? ((MonetaryPrice) price).getValue() * quantity : 0;
            sum += amount;
            String reply = element("t:articlePosition", attribute("id", position.getAttribute("id")) + attribute("quantity", String.valueOf(quantity))
                    + attribute("text", position.getAttribute("text")),
                    element("t:reference", " xsi:type=\"t:StandardArticleReference\"" + attribute("articleId", articleId), ""));
            if (!(price instanceof MonetaryPrice)) {
                reply += element("t:summaryArticlePositionFields", " xsi:type=\"et:ElektroskandiaSummaryArticlePositionFields\""
                        + attribute("text", "Price on request"), "");
            }
            xml.append(element("t:articlePosition", attribute("amount", String.valueOf(amount)), reply));
        }
        return sum;
    }

    /**
     * Checks where an order goes: a store of the shop for PICK_UP; one of the user's addresses or
     * a valid one-off address otherwise.
     *
     * @return the store's name for PICK_UP, else null
     */
    private String target(Element parent, String method, int shopId, ShopData.User user) throws Fault, IOException {
        if ("PICK_UP".equals(method)) {
            String storeId = text(parent, E, "pickupStoreId");
            Object store = storeId != null ? dataInstance("shop " + shopId, "STORE", String.valueOf(IdUtil.bytesToId(IdUtil.base64ToByteArray(storeId)))) : null;
            if (store == null) {
                throw new Fault(E, ORDER_EXCEPTION, "Please choose a store of the shop to pick up the order");
            }
            return ((Store) store).getName();
        }
        Element oneOff = first(parent, E, "oneOffDeliveryAddress");
        if (oneOff != null) {
            String problem = addressProblem(oneOff);
            if (problem != null) {
                throw new Fault(E, ORDER_EXCEPTION, problem);
            }
            return null;
        }
        String addressId = text(parent, E, "deliveryAddressId");
        int address = _server.getData().getResource("ADDRESS").getResourceId();
        if (addressId == null || _server.instances(userDomainId(), user).get(address, new IdentByteArray(IdUtil.base64ToByteArray(addressId)).getIdentifier()) == null) {
            throw new Fault(E, ORDER_EXCEPTION, "Please choose one of your delivery addresses");
        }
        return null;
    }

    /**
     * @return the delivery dates of a method: business days (Monday to Friday) from the end of its
     *         lead time on, as many as its setting says
     */
    private List<LocalDate> deliveryDates(String method) throws Fault {
        for (String[] setting : _server.getData().getSettings("delivery")) {
            if (setting[0].equals(method)) {
                int lead = Integer.parseInt(setting[1]);
                int count = Integer.parseInt(setting[2]);
                List<LocalDate> dates = new ArrayList<LocalDate>();
                for (LocalDate day = LocalDate.now(ZONE).plusDays(1); dates.size() < count; day = day.plusDays(1)) {
                    if (isBusinessDay(day) && --lead <= 0) {
                        dates.add(day);
                    }
                }
                return dates;
            }
        }
        throw new Fault(E, ORDER_EXCEPTION, "Unknown delivery method " + method);
    }

    private static boolean isBusinessDay(LocalDate day) {
        return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private int shopId(Element request) throws Fault {
        Element context = first(request, E, "requestContext");
        if (context == null || !context.getAttribute("shopId").matches("\\d+")) {
            throw new Fault(E, ORDER_EXCEPTION, "The request names no shop");
        }
        return Integer.parseInt(context.getAttribute("shopId"));
    }

    /**
     * Keeps a placed order among the user's ORDER instances, so that the next sync lists it: pending,
     * with the requested delivery date, the contract's name as its consignment and the invoice
     * reference as its order reference. Its ORDERDETAIL has one open delivery of the ordered
     * positions and their amount as the summary priced them, at the gross price of the shop.
     */
    private void storeOrder(ShopData.User user, String number, Element purchaseOrder, Summary summary) throws IOException {
        ShopData data = _server.getData();
        int orderId = data.getResource("ORDER").getResourceId();
        int detailId = data.getResource("ORDERDETAIL").getResourceId();
        String contractId = text(purchaseOrder, E, "contractId");
        Object contract = contractId != null ? dataInstance("user " + user.name, "CONTRACT",
                new String(IdUtil.base64ToByteArray(contractId), StandardCharsets.UTF_8)) : null;
        String date = text(purchaseOrder, E, "deliveryDate");
        List<PositionWithId> positions = new ArrayList<PositionWithId>();
        for (Element element : children(purchaseOrder, E, "position")) {
            String articleId = first(element, T, "reference").getAttribute("articleId");
            Position position = new Position(new StandardArticleReference(IdUtil.bytesToId(IdUtil.base64ToByteArray(articleId))),
                    Integer.parseInt(element.getAttribute("quantity")), new PositionFields());
            position.setReadOnly(true);
            position.setText(element.hasAttribute("text") ? element.getAttribute("text") : null);
            positions.add(new PositionWithId(new IdentByteArray(IdUtil.base64ToByteArray(element.getAttribute("id"))), position));
        }
        Order order = new Order();
        order.setNumber(number);
        order.setOrderDate(DateTime.now());
        OrderDetail detail = new OrderDetail();
        Delivery delivery = new Delivery();
        detail.setDeliveries(new Delivery[] { delivery });
        detail.setGrossPrice((int) summary.subTotal);
        try {
            OrderFields fields = (OrderFields) ShopData.newInstance(OrderFields.class);
            ShopData.set(fields, "consignment", contract != null ? ((Contract) contract).getName() : null);
            ShopData.set(fields, "orderReference", text(purchaseOrder, E, "invoiceReference"));
            ShopData.set(order, "fields", fields);
            ShopData.set(order, "state", (byte) OrderState.PENDING.ordinal());
            ShopData.set(order, "deliveryDate", date != null && date.length() >= 10 ? ShopData.dateTime(date.substring(0, 10)) : null);
            ShopData.set(delivery, "name", number);
            ShopData.set(delivery, "state", DeliveryState.OPEN.ordinal());
            ShopData.set(delivery, "createTime", order.getOrderDate());
            ShopData.set(delivery, "positionsWithIds", positions.toArray(new PositionWithId[positions.size()]));
            ShopData.fillDefaults(order);
            ShopData.fillDefaults(detail);
        } catch (Exception e) {
            throw new IOException(e);
        }
        Instances instances = _server.instances(userDomainId(), user);
        long now = System.currentTimeMillis();
        instances.put(detailId, data.key(detailId, "order-" + number), data.serialize(detailId, detail), now);
        instances.put(orderId, data.key(orderId, "order-" + number), data.serialize(orderId, order), now);
    }

    private int userDomainId() {
        for (ShopConfiguration configuration : _server.getData().getShopConfigurations()) {
            if (configuration.getType() == DomainType.USER) {
                return configuration.getDomainId();
            }
        }
        throw new IllegalStateException("The data has no user domain");
    }

    /**
     * @return an instance of the data's section, null if there is none
     */
    private Object dataInstance(String section, String resourceName, String key) {
        int resourceId = _server.getData().getResource(resourceName).getResourceId();
        Map<String, Object> instances = _server.getData().getSection(section).get(resourceId);
        return instances != null ? instances.get(_server.getData().key(resourceId, key)) : null;
    }

    // ---------------------------------------------------------------------------------------------
    // push registration
    // ---------------------------------------------------------------------------------------------

    /**
     * The push registration: a form post with installationId, registrationId, shopId, platform and
     * (for a logged in user) userId, kept per installation.
     */
    void push(HttpExchange exchange) throws IOException {
        Map<String, String> form = Server.parameters(new String(Server.body(exchange), StandardCharsets.UTF_8));
        String installationId = form.get("installationId");
        if (!"POST".equals(exchange.getRequestMethod()) || installationId == null || form.get("registrationId") == null) {
            Server.sendError(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "POST of installationId and registrationId expected");
            return;
        }
        _pushRegistrations.put(installationId, form);
        Log.i(Server.LOG_TAG, "Push registration of " + installationId + ": " + form);
        Server.send(exchange, HttpURLConnection.HTTP_OK, "text/plain; charset=utf-8", new byte[0]);
    }

    Map<String, Map<String, String>> getPushRegistrations() {
        return _pushRegistrations;
    }

    // ---------------------------------------------------------------------------------------------
    // XML
    // ---------------------------------------------------------------------------------------------

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
        Server.send(exchange, status, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
    }

    private static String fault(Fault fault) {
        String message = escape(fault.getMessage());
        String detail = fault.name == null ? ""
                : "<detail>" + element("ns:" + fault.name, " xmlns:ns=\"" + fault.namespace + "\"", message) + "</detail>";
        return "<soapenv:Fault><faultcode>soapenv:" + (fault.name == null ? "Client" : "Server") + "</faultcode><faultstring>"
                + message + "</faultstring>" + detail + "</soapenv:Fault>";
    }

    /**
     * @return the response element of an operation, with the prefix ns for its namespace
     */
    private static String response(String namespace, String operation, String attributes, String content) {
        return element("ns:" + operation + "Response", " xmlns:ns=\"" + namespace + "\"" + attributes, content);
    }

    /**
     * @return an element, written as &lt;name/&gt; when it has no content
     */
    private static String element(String name, String attributes, String content) {
        return content.isEmpty() ? "<" + name + attributes + "/>" : "<" + name + attributes + ">" + content + "</" + name + ">";
    }

    /**
     * @return the attribute, nothing for an empty value
     */
    private static String attribute(String name, String value) {
        return value == null || value.isEmpty() ? "" : " " + name + "=\"" + escape(value) + "\"";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * @return the child elements with a namespace and local name (null: any)
     */
    private static List<Element> children(Node parent, String namespace, String name) {
        List<Element> result = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (namespace == null || namespace.equals(child.getNamespaceURI()))
                    && (name == null || name.equals(child.getLocalName()))) {
                result.add((Element) child);
            }
        }
        return result;
    }

    private static Element first(Node parent, String namespace, String name) {
        List<Element> children = children(parent, namespace, name);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * @return the text of a child element, null if there is no such child
     */
    private static String text(Element parent, String namespace, String name) {
        Element child = first(parent, namespace, name);
        return child != null ? child.getTextContent().trim() : null;
    }

    private static boolean known(List<String[]> settings, String name) {
        for (String[] setting : settings) {
            if (setting[0].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String join(String[] words, int from) {
        StringBuilder result = new StringBuilder();
        for (int i = from; i < words.length; i++) {
            result.append(i > from ? " " : "").append(words[i]);
        }
        return result.toString();
    }
}

package com.pelmeria.sonepar.se.component.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.acknowledge.OrderAcknowledgeViewController;
import com.pelmeria.android.component.checkout.requests.SyncCheckoutStep;
import com.pelmeria.android.component.checkout.util.CheckoutUtil;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.user.SyncedUser;
import com.pelmeria.android.resources.user.UserFields;
import com.pelmeria.ifxshop.R;
import com.pelmeria.sonepar.SoneparApp;
import com.pelmeria.sonepar.se.component.checkout.deliverydate.SoneparSEDateViewController;
import com.pelmeria.sonepar.se.component.checkout.remark.SoneparSERemarkViewController;
import com.pelmeria.sonepar.se.component.checkout.summary.SoneparSESummaryViewController;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Walks the SE checkout from the end of its first sync to the placed order, screen by screen through
 * the "next" item, against a local endpoint that answers the elektroskandia SOAP calls. The app runs
 * with the native core stand-in; the syncs have no sync server here, so the test enters where the
 * first sync reports completion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SoneparSECheckoutManagerTest.CheckoutTestApp.class)
public class SoneparSECheckoutManagerTest
{
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String E = "urn:com/pelmeria/xml/elektroskandia";
    private static final String T = "urn:com/pelmeria/xml/types";

    /**
     * The app with the checkout URL of the test's endpoint. Its start gate is closed, because the
     * test drives the checkout itself and no shop is synced (the gate would restart the app).
     */
    public static class CheckoutTestApp extends SoneparApp
    {
        static String checkoutUrl;

        @Override
        public String getCheckoutURL()
        {
            return checkoutUrl;
        }

        @Override
        public boolean canStart(ActivityBase activity)
        {
            return false;
        }
    }

    private HttpServer _server;
    private final List<String> _calls = new CopyOnWriteArrayList<String>();
    private final Map<String, Element> _requests = new ConcurrentHashMap<String, Element>();

    @Before
    public void startServer() throws Exception
    {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/", this::handle);
        _server.start();
        CheckoutTestApp.checkoutUrl = "http://127.0.0.1:" + _server.getAddress().getPort() + "/checkout";
    }

    @After
    public void stopServer()
    {
        _server.stop(0);
    }

    /**
     * Answers the four calls in compact SOAP 1.1; the summary prices each position at 1250 and adds
     * a fee.
     */
    private void handle(HttpExchange exchange) throws java.io.IOException
    {
        String body;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
            String op = request.getLocalName();
            _calls.add(op);
            _requests.put(op, request);
            String open = "<e:" + op + "Response xmlns:e=\"" + E + "\"";
            String close = "</e:" + op + "Response>";
            switch (op)
            {
            case "getDeliveryDates":
                body = open + "><e:deliveryDate>2030-06-03</e:deliveryDate><e:deliveryDate>2030-06-04</e:deliveryDate>" + close;
                break;
            case "getSummary":
                int subTotal = 0;
                for (Element position : elements(request, E, "position"))
                {
                    subTotal += 1250 * Integer.parseInt(position.getAttribute("quantity"));
                }
                body = open + "><e:summary xmlns:t=\"" + T + "\" subTotal=\"" + subTotal + "\" total=\"" + (subTotal + 4900)
                        + "\"><t:feePosition name=\"Freight\" amount=\"4900\"/></e:summary>" + close;
                break;
            case "placeOrder":
                body = open + " orderNumber=\"4711\"><e:informationEntry>Order 4711 received</e:informationEntry>" + close;
                break;
            default:
                body = open + "/>";
            }
        }
        catch (Exception e)
        {
            body = "";
        }
        byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>" + body
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody())
        {
            os.write(reply);
        }
    }

    private static List<Element> elements(Element parent, String ns, String name)
    {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagNameNS(ns, name);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    private static String text(Element parent, String name)
    {
        return parent.getElementsByTagNameNS(E, name).item(0).getTextContent();
    }

    /** Runs the main looper until the condition holds; requests and core calls run on other threads. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 1000; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
            {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Taps the "next" item of the navigation bar. */
    private static void next(NavigationController nav)
    {
        nav.getNavigationBar().getMenu().performIdentifierAction(11, 0);
    }

    private static ListItem row(ViewController screen, int position)
    {
        return (ListItem) ((ListView) screen.getView()).getAdapter().getItem(position);
    }

    @Test
    public void checkoutToAddressPlacesOrder() throws Exception
    {
        App app = (App) RuntimeEnvironment.getApplication();
        app.loadNativeLibraries();
        app.start();

        // the user's profile (terms not yet accepted), one delivery address and a basket position
        SyncedUser profile = (SyncedUser) app.getResourceFactory().createInstance(100);
        profile.setFields(app.getCoreService().getResource(100).createInstance(UserFields.class));
        app.getResourceModelManager().createModel(100, new Ident32(0), profile).save();
        Address address = Address.create("addr-7".getBytes(StandardCharsets.UTF_8));
        JuristicPerson company = new JuristicPerson();
        company.setName("Elektro AB");
        address.setPerson(company);
        PostalAddress postalAddress = new PostalAddress();
        postalAddress.setStreet("Kabelgatan 3");
        postalAddress.setZip("41101");
        postalAddress.setTown("Göteborg");
        address.setPostalAddress(postalAddress);
        address.save();
        ListUtil.addToBasket(1001, 3);

        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).create().get();
        NavigationController nav = activity.getNavigationController();
        final SoneparSECheckoutManager manager = new SoneparSECheckoutManager(activity);
        final SoneparSECheckoutModel model = manager.getModel();
        // what start() does before its sync, then the sync step's report
        model.setBasketPositions(CheckoutUtil.copyBasketPositions());
        new SyncCheckoutStep(activity, manager, SoneparSECheckoutState.SYNC_ON_START).onRequestCompleted(null);

        // terms: accept, next; delivery method (address preselected); the address
        row(nav.getCurrentViewController(), 1).performClick();
        next(nav);
        next(nav);
        waitFor("the address list", () -> ((ListView) nav.getCurrentViewController().getView()).getAdapter().getCount() == 1);
        next(nav);

        waitFor("the delivery dates", () -> nav.getCurrentViewController() instanceof SoneparSEDateViewController);
        next(nav);

        ViewController remark = nav.getCurrentViewController();
        assertTrue(remark instanceof SoneparSERemarkViewController);
        ((TextView) row(remark, 0).getView().findViewById(R.id.edit_text)).setText("PO-77");
        next(nav);

        waitFor("the summary", () -> nav.getCurrentViewController() instanceof SoneparSESummaryViewController);
        assertEquals(Integer.valueOf(3 * 1250 + 4900), model.getSummary().getTotal());
        next(nav);

        waitFor("the acknowledgement", () -> nav.getCurrentViewController() instanceof OrderAcknowledgeViewController);
        assertEquals("4711", model.getOrderId());
        assertEquals(Arrays.asList("getDeliveryDates", "getSummary", "ping", "placeOrder"), _calls);

        String addressId = Base64.getEncoder().encodeToString("addr-7".getBytes(StandardCharsets.UTF_8));
        assertEquals(addressId, text(_requests.get("getDeliveryDates"), "deliveryAddressId"));
        assertEquals("DELIVERY", text(_requests.get("getDeliveryDates"), "deliveryMethod"));

        Element order = (Element) _requests.get("placeOrder").getElementsByTagNameNS(E, "purchaseOrder").item(0);
        Element position = elements(order, E, "position").get(0);
        assertEquals("3", position.getAttribute("quantity"));
        assertEquals(Base64.getEncoder().encodeToString(new byte[] { (byte) 0xe9, 3, 0, 0 }),
                ((Element) position.getElementsByTagNameNS(T, "reference").item(0)).getAttribute("articleId"));
        assertTrue(text(order, "deliveryDate").startsWith("2030-06-03"));
        assertEquals(addressId, text(order, "deliveryAddressId"));
        assertEquals("PO-77", text(order, "invoiceReference"));
        assertEquals("Elektro AB", text(order, "customerName"));

        // the order went out under one checkout id, which is dropped with the basket afterwards
        String checkoutId = text(_requests.get("placeOrder"), "checkoutId");
        assertTrue(checkoutId.matches("[0-9a-f]{32}"));
        assertNotEquals(checkoutId, model.getCheckoutId().getId());
        assertTrue(app.getBasket().getPositions().isEmpty());
    }
}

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
import com.pelmeria.android.StartActivity;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.android.component.checkout.acknowledge.OrderAcknowledgeViewController;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.user.SyncedUser;
import com.pelmeria.android.resources.user.UserFields;
import com.pelmeria.android.service.core.CoreService;
import com.pelmeria.android.service.login.LoginDialog;
import com.pelmeria.ifxshop.R;
import com.pelmeria.sonepar.se.component.checkout.deliverydate.SoneparSEDateViewController;
import com.pelmeria.sonepar.se.component.checkout.remark.SoneparSERemarkViewController;
import com.pelmeria.sonepar.se.component.checkout.summary.SoneparSESummaryViewController;
import com.pelmeria.sonepar.se.component.checkout.terms.SoneparSETermsViewController;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.server.Server;

/**
 * Walks the SE checkout from the basket to the placed order, screen by screen through the "next"
 * item: the app syncs from the server stand-in, and a local endpoint on the same server answers the
 * elektroskandia SOAP calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SoneparSECheckoutManagerTest
{
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String E = "urn:com/pelmeria/xml/elektroskandia";
    private static final String T = "urn:com/pelmeria/xml/types";

    private Server _server;
    private final List<String> _calls = new CopyOnWriteArrayList<String>();
    private final Map<String, Element> _requests = new ConcurrentHashMap<String, Element>();

    @Before
    public void startServer() throws Exception
    {
        _server = new Server(0, new File("stubs/server/data"));
        _server.addHandler("/checkout", this::handle);
        // the app's URLs, built from R.string.host_name, are pointed at the server
        App app = App.getInstance();
        String host = app.getString(R.string.host_name);
        for (String field : new String[] { "_syncUrl", "_resourceUrl", "_resourceBulkUrl", "_checkoutUrl" })
        {
            String url = ReflectionHelpers.getField(app, field);
            ReflectionHelpers.setField(app, field, url.replace(host, "localhost:" + _server.getPort()));
        }
    }

    @After
    public void stopServer()
    {
        _server.stop();
        // the start screen keeps its state in a static; the next test starts afresh
        StartActivity.reset();
    }

    /**
     * Answers the four calls in compact SOAP 1.1; the summary prices each position at 1250 and adds
     * a fee.
     */
    private void handle(HttpExchange exchange) throws IOException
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
        for (int i = 0; i < 2000; i++)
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
        // the shop is set up and synced; the login that it asks for is skipped
        StartActivity.reset();
        Robolectric.buildActivity(StartActivity.class).setup();
        App app = App.getInstance();
        CoreService core = app.getCoreService();
        waitFor("the login", () -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        waitFor("the shop", () -> core.getPrivateDomainId() == 100 && core.getSyncInfo().getState() == SyncDataState.OK);

        // the user's profile (terms not yet accepted), a delivery address and a basket position
        SyncedUser profile = (SyncedUser) app.getResourceFactory().createInstance(100);
        profile.setFields(core.getResource(100).createInstance(UserFields.class));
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

        // the checkout copies the basket and syncs, then asks for the terms
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        NavigationController nav = activity.getNavigationController();
        waitFor("the terms", () -> nav.getCurrentViewController() instanceof SoneparSETermsViewController);
        row(nav.getCurrentViewController(), 1).performClick();
        next(nav);
        // delivery method (address preselected), then the address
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
        next(nav);

        // ping, order, basket emptied and synced, acknowledgement
        waitFor("the acknowledgement", () -> nav.getCurrentViewController() instanceof OrderAcknowledgeViewController);
        assertEquals("4711", ((TextView) nav.getCurrentViewController().getView().findViewById(R.id.number)).getText().toString());
        assertEquals(Arrays.asList("getDeliveryDates", "getSummary", "ping", "placeOrder"), _calls);
        assertTrue(app.getBasket().getPositions().isEmpty());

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

        // the order went out under a checkout id, which is dropped once the order is placed
        String checkoutId = text(_requests.get("placeOrder"), "checkoutId");
        assertTrue(checkoutId.matches("[0-9a-f]{32}"));
        SoneparSECheckoutManager manager = ReflectionHelpers.getField(activity, "_checkoutManager");
        assertNotEquals(checkoutId, manager.getModel().getCheckoutId().getId());
    }
}

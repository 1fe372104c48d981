package com.pelmeria.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.pelmeria.android.util.IdUtil;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;
import com.pelmeria.xml.elektroskandia.CheckoutPortType;
import com.pelmeria.xml.elektroskandia.DeliveryMethod;
import com.pelmeria.xml.elektroskandia.ElektroskandiaPurchaseOrder;
import com.pelmeria.xml.elektroskandia.types.ElektroskandiaSummaryFields;
import com.pelmeria.xml.types.Address;
import com.pelmeria.xml.types.Position;
import com.pelmeria.xml.types.PostalAddress;
import com.pelmeria.xml.types.RequestContext;
import com.pelmeria.xml.types.SimplePrincipal;
import com.pelmeria.xml.types.StandardArticleReference;
import com.pelmeria.xml.types.Summary;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Server;

/**
 * Login, address validation and checkout through the app's SOAP ports against the server
 * stand-in with the shop data of stubs/server/data (user anna, zip ranges, lead time 2 business
 * days for DELIVERY, freight 195 kr below 2000 kr, article prices).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopServicesTest
{
    private Server _server;
    private String _url;
    private RequestContext _context;

    @Before
    public void startServer() throws Exception
    {
        _server = new Server(0, new File("stubs/server/data"));
        _url = "http://127.0.0.1:" + _server.getPort();
        _context = new RequestContext();
        _context.setTenantId(1);
        _context.setShopId(100);
    }

    @After
    public void stopServer()
    {
        _server.stop();
    }

    private String login(String user, String password) throws Exception
    {
        SimplePrincipal principal = new SimplePrincipal();
        principal.setUsername(user);
        LoginResult result = new LoginPortType(_url + "/login").login(principal, password, _context, null);
        assertEquals(_server.getData().getUsers().get(user).permissions, result.getPermissions());
        return result.getSessionId();
    }

    private static Position position(int articleId, int quantity)
    {
        StandardArticleReference reference = new StandardArticleReference();
        reference.setArticleId(IdUtil.idToBytes(articleId));
        Position position = new Position();
        position.setReference(reference);
        position.setQuantity(quantity);
        return position;
    }

    @Test
    public void loginChecksThePassword() throws Exception
    {
        assertEquals(32, login("anna", "elektro123").length());
        try
        {
            login("anna", "elektro124");
            fail("a wrong password was accepted");
        }
        catch (AuthenticationException e)
        {
            assertEquals("Wrong user name or password", e.getMessage());
        }
    }

    @Test
    public void addressValidationChecksZipAndTown() throws Exception
    {
        String sessionId = login("bertil", "kabel456");
        PostalAddress postalAddress = new PostalAddress();
        postalAddress.setStreet("Sveavägen");
        postalAddress.setZip("113 34");
        postalAddress.setTown("Stockholm");
        postalAddress.setCountryCode("SE");
        Address address = new Address();
        address.setPostalAddress(postalAddress);
        AddressPortType port = new AddressPortType(_url + "/address");
        port.validateAddress(address, sessionId, _context);

        postalAddress.setZip("171 48");
        try
        {
            port.validateAddress(address, sessionId, _context);
            fail("a zip of another town was accepted");
        }
        catch (AddressInvalidException e)
        {
            assertEquals("The postal code 171 48 belongs to Solna, not to Stockholm", e.getMessage());
        }

        new LoginPortType(_url + "/login").logout(_context, sessionId, null);
        try
        {
            port.validateAddress(address, sessionId, _context);
            fail("an ended session was accepted");
        }
        catch (SessionExpiredException e)
        {
            // the app logs in again
        }
    }

    @Test
    public void checkoutGivesDatesSummaryAndOneOrderPerCheckout() throws Exception
    {
        String sessionId = login("anna", "elektro123");
        CheckoutPortType port = new CheckoutPortType(_url + "/checkout");
        List<Position> positions = Arrays.asList(position(1001, 3), position(1009, 2));
        byte[] addressId = "addr-1".getBytes(StandardCharsets.UTF_8);

        List<XMLGregorianCalendar> dates = port.getDeliveryDates(positions, DeliveryMethod.DELIVERY, null, addressId, null, null,
                sessionId, _context).getDeliveryDate();
        // the second business day after today, then business days only
        LocalDate day = LocalDate.now(ZoneId.of("Europe/Stockholm"));
        for (XMLGregorianCalendar date : dates)
        {
            for (int lead = date == dates.get(0) ? 2 : 1; lead > 0; )
            {
                day = day.plusDays(1);
                lead -= day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : 1;
            }
            assertEquals(day.toString(), date.toXMLFormat());
        }
        assertEquals(10, dates.size());

        ElektroskandiaPurchaseOrder order = new ElektroskandiaPurchaseOrder();
        order.setPosition(positions);
        order.setDeliveryAddressId(addressId);
        order.setDeliveryDate(DatatypeFactoryImpl.newXMLGregorianCalendar(dates.get(1).toXMLFormat()));
        Summary summary = port.getSummary(order, sessionId, _context, null).getSummary();
        // 3 x 12,90 + 2 x 299,00 = 636,70 kr, below 2000 kr: freight 195 kr
        assertEquals(3 * 1290, summary.getArticlePosition().get(0).getAmount());
        assertEquals(1009, IdUtil.bytesToId(((StandardArticleReference) summary.getArticlePosition().get(1).getArticlePosition()
                .getReference()).getArticleId()));
        assertEquals(63670, summary.getSubTotal().intValue());
        assertEquals("Frakt", summary.getFeePosition().get(0).getName());
        assertEquals(63670 + 19500, summary.getTotal().intValue());
        assertEquals(Arrays.asList("Delivery on " + dates.get(1).toXMLFormat()),
                ((ElektroskandiaSummaryFields) summary.getSummaryFields()).getInformationEntry());

        String orderNumber = port.placeOrder(order, sessionId, "checkout-1", _context, null, null).getOrderNumber();
        assertEquals(orderNumber, port.placeOrder(order, sessionId, "checkout-1", _context, null, null).getOrderNumber());
        assertNotEquals(orderNumber, port.placeOrder(order, sessionId, "checkout-2", _context, null, null).getOrderNumber());
    }
}

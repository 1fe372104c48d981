package com.pelmeria.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.pelmeria.xml.types.Address;
import com.pelmeria.xml.types.PostalAddress;
import com.pelmeria.xml.types.RequestContext;
import com.pelmeria.xml.types.SimplePrincipal;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

/**
 * A login and an address validation go through the port classes and HttpTransportImpl to a local
 * SOAP endpoint, which answers from what it reads in the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoapRoundTripTest
{
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String X = "urn:com/pelmeria/xml";
    private static final String T = "urn:com/pelmeria/xml/types";

    private HttpServer _server;
    private String _url;

    @Before
    public void startServer() throws Exception
    {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/", this::handle);
        _server.start();
        _url = "http://127.0.0.1:" + _server.getAddress().getPort() + "/soap";
    }

    @After
    public void stopServer()
    {
        _server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException
    {
        int status = 200;
        String body;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild();
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            if (request.getLocalName().equals("login") && action.equals("\"urn:com/pelmeria/sync/login\""))
            {
                Element principal = (Element) request.getElementsByTagNameNS(X, "principal").item(0);
                String password = request.getElementsByTagNameNS(X, "password").item(0).getTextContent();
                body = "<ns:loginResponse xmlns:ns=\"" + X + "\"><ns:permissions>STOCK_READ_PERMISSION</ns:permissions>"
                        + "<ns:permissions>NETPRICE_READ_PERMISSION</ns:permissions><ns:sessionId>"
                        + principal.getAttribute("username") + "-" + password.length() + "</ns:sessionId></ns:loginResponse>";
            }
            else
            {
                Element postal = (Element) request.getElementsByTagNameNS(T, "postalAddress").item(0);
                String message = "Unknown zip code " + postal.getAttribute("zip") + " in " + postal.getAttribute("town");
                status = 500;
                body = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + message
                        + "</faultstring><detail><ns:AddressInvalidException xmlns:ns=\"" + X + "\">" + message
                        + "</ns:AddressInvalidException></detail></soapenv:Fault>";
            }
        }
        catch (Exception e)
        {
            status = 400;
            body = "";
        }
        byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"" + ENV + "\"><soapenv:Body>" + body
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream os = exchange.getResponseBody())
        {
            os.write(reply);
        }
    }

    private static RequestContext requestContext()
    {
        RequestContext context = new RequestContext();
        context.setTenantId(7);
        context.setShopId(1);
        return context;
    }

    @Test
    public void loginReturnsSessionAndPermissions() throws Exception
    {
        SimplePrincipal principal = new SimplePrincipal();
        principal.setUsername("anna");

        LoginResult result = new LoginPortType(_url).login(principal, "secret", requestContext(), null);

        assertEquals("anna-6", result.getSessionId());
        assertEquals(Arrays.asList("STOCK_READ_PERMISSION", "NETPRICE_READ_PERMISSION"), result.getPermissions());
    }

    @Test
    public void addressFaultBecomesAddressInvalidException() throws Exception
    {
        PostalAddress postalAddress = new PostalAddress();
        postalAddress.setZip("99999");
        postalAddress.setTown("Kiruna");
        Address address = new Address();
        address.setPostalAddress(postalAddress);

        try
        {
            new AddressPortType(_url).validateAddress(address, "anna-6", requestContext());
            fail("an invalid address was accepted");
        }
        catch (AddressInvalidException e)
        {
            assertEquals("Unknown zip code 99999 in Kiruna", e.getMessage());
            assertEquals("Unknown zip code 99999 in Kiruna", e.getFaultInfo());
        }
    }
}

package com.pelmeria.sonepar.component.account.address;

import android.text.Html;
import android.util.Log;

import com.pelmeria.android.component.account.address.DefaultAddressFormatter;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.JuristicPerson;
import com.pelmeria.android.resources.person.NaturalPerson;
import com.pelmeria.android.resources.person.Person;
import com.pelmeria.android.util.HtmlUtil;

/**
 * Reusable formatter to create an address representation as string.
 * Seller specific formatter to create an address representation as string.
 */
public class SoneparAddressFormatter extends DefaultAddressFormatter {

    public SoneparAddressFormatter() {
    }

    /**
     * Renders the HTML form of the address with the town line in bold. If HTML parsing throws, it
     * logs the error and falls back to the base plain formatting.
     */
    @Override
    public CharSequence format(Address address) {
        CharSequence addressStr;
        String addressHtml = addressToHtmlString(address, true);

        try {
            addressStr = Html.fromHtml(addressHtml);
        } catch (Exception e) {
            Log.e("IFXShop", e.getMessage(), e);
            addressStr = super.format(address);
        }

        return addressStr;
    }

    /**
     * Builds escaped HTML. Empty or blank parts are left out together with their separator, so no
     * stray spaces or breaks appear. The wrapping span keeps the output HTML even when nothing
     * else is added.
     */
    public String addressToHtmlString(Address address, boolean makeCityBold) {
        StringBuilder sb = new StringBuilder();

        // Make sure an html text is returned even if function is used standalone
        sb.append("<span>");

        Person person = address.getPerson();
        if (person != null) {
            // For a company, the order is care-of line, company name, then department, each on its
            // own line.
            if (person instanceof JuristicPerson) {
                JuristicPerson jp = (JuristicPerson) person;
                sb.append(formatHtml(jp.getCompanyNameAttribute(), "<br/>"));
                sb.append(formatHtml(jp.getName(), "<br/>"));
                sb.append(formatHtml(jp.getDepartment(), "<br/>"));
            } else if (person instanceof NaturalPerson) {
                NaturalPerson np = (NaturalPerson) person;
                sb.append(formatHtml(np.getFirstName(), " "));
                sb.append(formatHtml(np.getName(), "<br/>"));
            } else {
                sb.append(formatHtml(person.getName(), "<br/>"));
            }
        }

        PostalAddress pa = address.getPostalAddress();
        if (pa != null) {
            sb.append(formatHtml(pa.getStreet(), " "));
            sb.append(formatHtml(pa.getStreetNumber(), " "));
            // The break is always added after the street line, even when street and number are
            // both empty.
            sb.append("<br/>");
            sb.append(formatHtml(pa.getStreetAttribute(), "<br/>"));

            if (makeCityBold)
                sb.append("<b>");

            sb.append(formatHtml(pa.getZip(), " "));
            // A null suffix adds nothing, so the bold block ends right after the town.
            sb.append(formatHtml(pa.getTown(), null));

            if (makeCityBold)
                sb.append("</b>");
        }

        sb.append("</span>");

        return sb.toString();
    }

    /**
     * Create html code. Escapes text and adds suffix (for example spaces, html breaks)
     *
     * @param text   text to format
     * @param suffix text to add as html suffix (non html)
     * @return html encoded text
     */
    protected String formatHtml(String text, String suffix) {
        String htmlStr = "";
        // Whitespace-only text counts as empty and yields "", so the suffix is dropped as well.
        if (text != null && text.trim().length() > 0) {
            htmlStr = HtmlUtil.escapeText(text);
            if (suffix != null) {
                htmlStr += suffix;
            }
        }
        return htmlStr;
    }
}

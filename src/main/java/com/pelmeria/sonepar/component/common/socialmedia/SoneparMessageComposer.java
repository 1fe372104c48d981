/*
 * Adjusts the shop's basket emails and short basket descriptions on top of the base composer.
 * composeBasketEmail post-processes the body that the base class builds. getBriefBasketDescription
 * produces one number;quantity line for each standard article position.
 */
package com.pelmeria.sonepar.component.common.socialmedia;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.socialmedia.Email;
import com.pelmeria.android.component.common.socialmedia.MessageComposer;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;

/**
 * Generates Sonepar specific versions of the emails and messages 
 * based on the templates provided by the android libraries.
 */
public class SoneparMessageComposer extends MessageComposer {

    public SoneparMessageComposer(App app, Context context) {
        super(app, context);
    }

    @Override
    public Email composeBasketEmail(Basket basket) {
        Email email = super.composeBasketEmail(basket);
        String s1 = email.getBody();
        // Mentions of the tab separator are rewritten to name a semicolon, in both wordings. This
        // matches the ';' separator that getBriefBasketDescription writes.
        String s2 = s1.replaceAll("Tabulator", "Semikolon (;)");
        String s3 = s2.replaceAll("Tabulateur", "Point virgule (;)");
        email.setBody(s3);

        return email;
    }



    @Override
    protected String getBriefBasketDescription(Basket basket) {
        // Lists the encoded article numbers instead of internal
        // article IDs, one "number;quantity" line per position.

        StringBuilder sb = new StringBuilder();
        for (Position position : basket.getPositions()) {
            if (position instanceof StandardArticlePosition) {
                StandardArticlePosition articlePosition = (StandardArticlePosition) position;

                // Each article is loaded synchronously, one lookup per position. A position is
                // left out of the description when its article is not found or is not a
                // StandardArticle.
                Article article = Article.loadSynchronously(articlePosition.getArticleId());
                if (article != null && article instanceof StandardArticle) {
                    StandardArticle standardArticle = (StandardArticle) article;

                    String number = standardArticle.getNumber();
                    number = number.replace(" ", "");
                    // Spaces are removed before parsing, so "12 345" becomes 12345 and encodes as
                    // 10000000000 - 7 * 12345 = 9999913585. Any other non-digit character makes
                    // Long.parseLong throw NumberFormatException.
                    long num = Long.parseLong(number);
                    long encodedNum = 10000000000L - 7 * num;

                    // Each line is the encoded number, a semicolon and the quantity, e.g.
                    // "9999913585;2" plus a newline. An empty basket yields an empty string.
                    sb.append(encodedNum);
                    sb.append(";");
                    sb.append(position.getQuantity());
                    sb.append("\n");
                }

            }
        }
        return sb.toString();
    }


}

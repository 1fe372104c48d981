package com.pelmeria.android.component.common.socialmedia;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.articledetail.ArticleDetail;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.ifxshop.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Composes messages for sharing articles or baskets via email or SMS.
 * 
 */
public class MessageComposer {

	/**
	 * The Context instance
	 */
	protected Context _context;

	/**
	 * The App instance
	 */
	protected App _app;

	/**
	 * Creates a new MessageComposer instance.
	 * 
	 * @param app The App instance
	 * @param context The Context instance
	 */
	public MessageComposer(App app, Context context) {
		_app = app;
		_context = context;
	}

	/**
	 * Composes a recommendation e-mail for the given basket and returns it.
	 * 
	 * @param basket The basket to recommend
	 * @return The Email object containing the generated recommendation e-mail's
	 *         subject and body
	 */
	public Email composeBasketEmail(Basket basket) {
		Map<String, String> tokens = new HashMap<String, String>();
		tokens.put("basket.description", getBasketDescription(basket));
		tokens.put("basket.briefDescription", getBriefBasketDescription(basket));

		// Only the body is tokenised; the subject string is used as is.
		String body = replaceTokens(_context
				.getString(R.string.recommend_basket_email_body), tokens);
		String subject = _context
				.getString(R.string.recommend_basket_email_subject);

		return new Email(subject, body);
	}

	/**
	 * Composes a recommendation e-mail for the given article and returns it.
	 * 
	 * @param articleDetail The article detail to recommend
	 * @return The Email object containing the generated recommendation e-mail's
	 *         subject and body
	 */
	public Email composeArticleRecommendationEmail(ArticleDetail articleDetail) {
		String subject = _context.getString(R.string.recommend_article_email_subject);
		
		Map<String, String> tokens = new HashMap<String, String>();
		// The token keys here must match the {{...}} placeholders in the string resources exactly,
		// or the placeholders stay in the text.
		tokens.put("articleDetail.articleURL", articleDetail.getUrl());

		String body = replaceTokens(_context.getString(R.string.recommend_article_email_body), tokens);
		
		return new Email(subject, body);
	}
	
	/**
	 * Composes a recommendation SMS for the given article and returns it.
	 * 
	 * @param articleDetail The article detail to recommend
	 * @return The text of the generated recommendation SMS
	 */
	public String composeArticleRecommendationSMS(ArticleDetail articleDetail) {
		Map<String, String> tokens = new HashMap<String, String>();
		tokens.put("articleDetail.articleURL", articleDetail.getUrl());

		return replaceTokens(_context.getString(R.string.recommend_article_sms_body), tokens);
	}	

	/**
	 * Gets a nicely formatted description of the given shopping basket.
	 * 
	 * @param basket The basket to describe
	 * @return The String containing the description of the basket
	 */
	protected String getBasketDescription(Basket basket) {
		StringBuilder niceList = new StringBuilder();
		
		for (Position position : basket.getPositions()) {
			if (position instanceof StandardArticlePosition) {
				Article article = ((StandardArticlePosition) position)
						.getArticle();

				if (article != null) {
					// Produces one line per article, e.g. quantity 2 of "Hammer" gives "2 x
					// Hammer\n"; positions without an article are skipped.
					niceList.append(position.getQuantity()).append(" x ").append(
							article.getName()).append("\n");
				}
			}
		}

		return niceList.toString();
	}

	/**
	 * Gets a brief description of the given shopping basket, one line of
	 * article number and quantity per article.
	 * 
	 * @param basket The basket to describe
	 * @return The String containing the description of the basket
	 */
	protected String getBriefBasketDescription(Basket basket) {
		StringBuilder importList = new StringBuilder();
		
		for (Position position : basket.getPositions()) {
			if (position instanceof StandardArticlePosition) {
				Article article = ((StandardArticlePosition) position)
						.getArticle();

				if (article != null) {
					// For non-StandardArticle articles the number is left out, so the line starts
					// with ";quantity".
					if (article instanceof StandardArticle) {
						StandardArticle sta = (StandardArticle) article;
						// Spaces are stripped from the article number, e.g. "12 345" with quantity
						// 3 becomes "12345;3".
						importList.append(sta.getNumber().replace(" ", ""));
					}
					
					importList.append(";").append(position.getQuantity()).append("\n");
				}
			}
		}

		return importList.toString();
	}

	/**
	 * Replaces the tokens found in the source String with the values contained
	 * in the given Map object. The tokens must be written like this:
	 * 
	 * {{token-key}}
	 * 
	 * @param source The source String
	 * @param tokens The Map object containing the tokens
	 * @return The source String with all tokens replaced
	 */
	protected String replaceTokens(String source, Map<String, String> tokens) {
		StringBuilder patternBuilder = new StringBuilder();
		patternBuilder.append("\\{\\{(");

		// Keys are inserted into the regex unescaped, so a dot in "basket.description" matches any
		// character.
		for (String key : tokens.keySet()) {
			patternBuilder.append(key).append("|");
		}

		// Removes the trailing "|"; with an empty map this would remove the opening "(" and the
		// pattern would fail to compile.
		patternBuilder.deleteCharAt(patternBuilder.length() - 1);
		patternBuilder.append(")\\}\\}");

		Pattern pattern = Pattern.compile(patternBuilder.toString());
		Matcher matcher = pattern.matcher(source);

		StringBuffer sb = new StringBuffer();
		String token;

		while (matcher.find()) {
			token = tokens.get(matcher.group(1));

			// A matched key with a null value is replaced by an empty string instead of the text
			// "null".
			if (token == null) {
				token = "";
			}

			// quoteReplacement keeps "$" and "\" in values such as URLs from being read as group
			// references.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(token));
		}

		matcher.appendTail(sb);

		return sb.toString();
	}
}

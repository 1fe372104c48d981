/*
 * Builds new positions that belong to the app's basket. Each method assembles the position
 * resource data with fresh fields, generates an id and has the resource model manager create the
 * model under BASKET_POSITION. The new position is then attached to the basket instead of the
 * inherited list. Field and config reference setup reuse the helpers of DefaultPositionFactory.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.position.ConfigArticleReference;
import com.pelmeria.android.resources.position.PositionFields;
import com.pelmeria.android.resources.position.Reference;
import com.pelmeria.android.resources.position.StandardArticleReference;
import com.pelmeria.android.util.IfxAssert;

public class BasketPositionFactory extends DefaultPositionFactory {
    @Override
    public StandardArticlePosition createArticlePosition(int articleId, int quantity) {
        App app = App.getInstance();

        PositionFields positionFields = createPositionFields();
        Reference reference = new StandardArticleReference(articleId);
        // The resource data is complete, with reference, quantity and fields, before the model is
        // created from it.
        com.pelmeria.android.resources.position.Position position = new com.pelmeria.android.resources.position.Position(reference, quantity, positionFields);

        IdGenerator idGenerator = app.getIdGenerator();
        byte[] id = idGenerator.generateArticlePositionId(articleId);

        StandardArticlePosition articlePosition = (StandardArticlePosition) app.getResourceModelManager().createModel(ResourceId.BASKET_POSITION, new IdentByteArray(id), position);
        articlePosition.setPositionList(app.getBasket());

        return articlePosition;
    }

    @Override
    public ConfigArticlePosition createConfigArticlePosition(ConfigArticle configArticle) {
        App app = App.getInstance();

        // create empty position
        com.pelmeria.android.resources.position.Position position = new com.pelmeria.android.resources.position.Position();

        // create reference
        ConfigArticleReference reference = createConfigArticleReference(configArticle);
        position.setReference(reference);

        // create fields
        PositionFields fields = createPositionFields();
        position.setFields(fields);

        IdGenerator idGenerator = app.getIdGenerator();
        byte[] positionId = idGenerator.generatePositionId();

        ConfigArticlePosition configArticlePosition = (ConfigArticlePosition) app.getResourceModelManager().createModel(ResourceId.BASKET_POSITION, new IdentByteArray(positionId), position);
        // The assertion runs before setPositionList, which would otherwise be called on a null
        // model.
        IfxAssert.assertNotNull(configArticlePosition, "Cannot create model");
        configArticlePosition.setPositionList(app.getBasket());

        return configArticlePosition;
    }
}

/*
 * Creates positions as plain model objects outside the resource model manager. The position
 * resource data is assembled first. A model of the requested class is then created from the LIST
 * resource, given that data, attached to this factory's list and given a generated id. The
 * protected helpers build the fields and the config article reference and are shared with
 * BasketPositionFactory.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.ConfigArticleSlot;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.position.ConfigArticleReference;
import com.pelmeria.android.resources.position.EmptyReference;
import com.pelmeria.android.resources.position.PositionFields;
import com.pelmeria.android.resources.position.Reference;
import com.pelmeria.android.resources.position.StandardArticleReference;

import java.util.List;

public class DefaultPositionFactory implements PositionFactory {
    /**
     * Every created position is attached to this list; it is null with the no-argument constructor
     * or when null is passed.
     */
    private PositionList _positionList;

    public DefaultPositionFactory() {

    }

    public DefaultPositionFactory(PositionList list) {
        _positionList = list;
    }

    @Override
    public StandardArticlePosition createArticlePosition(int articleId, int quantity) {
        App app = App.getInstance();

        PositionFields positionFields = createPositionFields();
        Reference reference = new StandardArticleReference(articleId);
        com.pelmeria.android.resources.position.Position position = new com.pelmeria.android.resources.position.Position(reference, quantity, positionFields);

        IdGenerator idGenerator = app.getIdGenerator();
        // The id is derived from the article id, as in BasketPositionFactory.
        byte[] id = idGenerator.generateArticlePositionId(articleId);

        Resource resource = app.getCoreService().getResource(ResourceId.LIST);
        StandardArticlePosition articlePosition = resource.createInstance(StandardArticlePosition.class);
        articlePosition.setResourceInstance(position, false);
        articlePosition.setPositionList(_positionList);
        articlePosition.setId(new IdentByteArray(id));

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

        Resource resource = app.getCoreService().getResource(ResourceId.LIST);

        // create empty position instance
        ConfigArticlePosition configArticlePosition = resource.createInstance(ConfigArticlePosition.class);
        configArticlePosition.setResourceInstance(position, false);
        configArticlePosition.setPositionList(_positionList);

        // set id
        IdGenerator idGenerator = app.getIdGenerator();
        // The id does not depend on the article.
        byte[] positionId = idGenerator.generatePositionId();
        configArticlePosition.setId(new IdentByteArray(positionId));

        return configArticlePosition;
    }

    /**
     * Fields always come from the BASKET_POSITION resource, whichever resource the position model
     * itself is created from.
     */
    protected PositionFields createPositionFields() {
        App app = App.getInstance();
        Resource resource = app.getCoreService().getResource(ResourceId.BASKET_POSITION);
        return resource.createInstance(PositionFields.class);
    }

    /**
     * Slot i of the position maps to slot i of the config article. With 3 slots the array holds 3
     * EmptyReference entries. A config article without slots gives an empty array and a slot count
     * of 0.
     */
    protected ConfigArticleReference createConfigArticleReference(ConfigArticle configArticle) {
        ConfigArticleReference reference = new ConfigArticleReference();

        // set config article id
        int configArticleId = configArticle.getArticleId();
		reference.setConfigArticleId(configArticleId);

        // initialize children array
        List<ConfigArticleSlot> configArticleSlots = configArticle.getConfigArticleSlots();
        int slotCount = configArticleSlots.size();

        Reference[] references = new Reference[slotCount];
        for (int i = 0; i < slotCount; i++) {
            references[i] = new EmptyReference();
        }

        reference.setReferences(references);

        return reference;
    }
}

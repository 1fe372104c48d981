package com.pelmeria.android.model;

import com.pelmeria.android.util.IdUtil;

/**
 * A generator for unique IDs. The default implementation generates them on the client side.
 */
public class IdGenerator
{
    public byte[] generateAddressId()
    {
        return IdUtil.generateRandomId();
    }

    public byte[] generateContractId()
    {
        return IdUtil.generateRandomId();
    }

    public byte[] generateShoppingListId()
    {
        return IdUtil.generateRandomId();
    }

    /**
     * Generates an ID for a shopping list where the server has generated an ID for it.
     * 
     * @param serverGeneratedId
     *            the server generated ID
     * @return the ID
     */
    public byte[] generateShoppingListId(byte[] serverGeneratedId)
    {
        return serverGeneratedId;
    }

    /**
     * Always false, because this class never hands out external IDs.
     */
    public boolean isShoppingListIdExternal(byte[] id)
    {
        return false;
    }

    /**
     * articleId is not used; the position ID is random.
     */
    public byte[] generateArticlePositionId(int articleId)
    {
        return IdUtil.generateRandomId();
    }

    public byte[] generatePositionId()
    {
        return IdUtil.generateRandomId();
    }
}
